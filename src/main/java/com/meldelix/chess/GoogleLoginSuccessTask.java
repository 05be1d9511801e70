/*
 * Runs on the UI thread when a login starts. If the fragment is still active, it closes the
 * loading dialog, logs a Google login event and refreshes the Google buttons.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

class GoogleLoginSuccessTask implements Runnable {
   final AccountLoginCallback owner;
   
   GoogleLoginSuccessTask(AccountLoginCallback passedOwner) {
      this.owner = passedOwner;
   }
   
   @Override
   public void run() {
      // Skipped entirely when the fragment is inactive.
      if (owner.userAccountSettingsFragment.isFragmentActive()) {
         UserAccountSettingsFragment userAccountSettingsFragment = this.owner.userAccountSettingsFragment;
         userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_Loading.dialogOrdinal());
         Tracker bda = ServiceLocator.getTracker();
         bda.trackEvent("flows", "account_settings", "account", "google", "login", null, null);
         userAccountSettingsFragment.updateGoogleButtons();
      }
   }
}
