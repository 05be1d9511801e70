/*
 * Shows the outcome of a failed Facebook request on the settings screen. A FacebookAlreadyAttached
 * error with the account-merge feature enabled opens the merge dialog; any other case shows the
 * message under the general title.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

class FacebookConnectErrorTask implements Runnable {
   final FacebookConnectListener owner;
   final ErrorCode error;
   final String message;
   
   FacebookConnectErrorTask(FacebookConnectListener passedOwner, ErrorCode passedError, String passedMessage) {
      this.owner = passedOwner;
      this.error = passedError;
      this.message = passedMessage;
   }
   
   @Override
   public void run() {
      if (error == ErrorCode.FacebookAlreadyAttached && ServiceLocator.getBgc().isEnabled("account-merge")) {
         // The fragment is reached through this listener's connector.
         UserAccountSettingsFragment.callShowMergeDialog(owner.owner.userAccountSettingsFragment);
      } else {
         owner.owner.userAccountSettingsFragment.showError(
               owner.owner.userAccountSettingsFragment.getResourceString(StringIds.error_message_general_title),
               message);
      }
   }
}
