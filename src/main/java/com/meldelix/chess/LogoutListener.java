/*
 * Finishes a logout from the account settings screen. On success it logs a logout event and calls
 * clearCogsVersionRequested on the user center before finishing; an error only finishes. Finishing
 * refreshes the Facebook buttons and closes the logging-out dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class LogoutListener implements ServiceCallback<Void> {
   final UserAccountSettingsFragment userAccountSettingsFragment;

   public LogoutListener(UserAccountSettingsFragment passedUserAccountSettingsFragment) {
      this.userAccountSettingsFragment = passedUserAccountSettingsFragment;
   }
   
   @Override
   public void onComplete(Void result) {
      onLogoutSucceeded(result);
   }

   /**
    * Shared by both outcomes, so the dialog closes either way.
    */
   private void finishLogout() {
      userAccountSettingsFragment.updateFacebookButtons();
      userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_LoggingOut.ordinal());
   }

   @Override
   public void onError(ErrorCode errorCode, String errorMessage) {
      finishLogout();
   }

   public void onLogoutSucceeded(Void result) {
      Tracker bda = ServiceLocator.getTracker();
      bda.trackEvent("flows", "account_settings", "fb_connect", "logout", null, "1", null);
      ManagerLocator.getUserCenter().clearCogsVersionRequested();
      finishLogout();
   }
}
