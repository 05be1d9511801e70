/*
 * Handles the result of loading the account settings screen. On success it records how long the
 * load took, fills the screen's fields and then closes the loading dialog. On error it closes that
 * dialog, shows a long toast and closes the settings. Both paths do nothing once the fragment's
 * loadingDismissed flag is set.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class AccountLoadListener implements ServiceCallback<WFUser> {
   final UserAccountSettingsFragment userAccountSettingsFragment;
   
   public AccountLoadListener(UserAccountSettingsFragment passedUserAccountSettingsFragment) {
      this.userAccountSettingsFragment = passedUserAccountSettingsFragment;
   }

   @Override
   public void onComplete(WFUser updatedUser) {
      onAccountLoaded(updatedUser);
   }
   
   @Override
   public void onError(ErrorCode errorCode, String errorMessage) {
      // Skipped when loadingDismissed is set, so no toast is shown and the settings are not
      // closed.
      if (!userAccountSettingsFragment.loadingDismissed) {
         userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_Loading.ordinal());
         Toast failToast = Toast.makeText(userAccountSettingsFragment.getContext(),
               StringIds.error_message_user_account_settings_load_failed, Toast.LENGTH_LONG);
         failToast.show();
         userAccountSettingsFragment.closeSettings();
      }
   }
   
   public void onAccountLoaded(WFUser updatedUser) {
      // As in onError, nothing is tracked or filled once loadingDismissed is set.
      if (!userAccountSettingsFragment.loadingDismissed) {
         // Log how long after opening the screen it took for the request to succeed. 
         Tracker bda = ServiceLocator.getTracker();
         // Milliseconds since the fragment's loadStartTime. The division by 1000 below truncates
         // to whole seconds, so 2500 ms is reported as "2".
         long fullLoadTime = System.currentTimeMillis() - userAccountSettingsFragment.loadStartTime;
         bda.trackEvent("server_performance_tracking", "load_account_settings_page",
               "time_to_respond", AppInfo.getNetworkType(userAccountSettingsFragment.getContext()),
               AppInfo.getVersionName(userAccountSettingsFragment.getContext()),
               String.valueOf(fullLoadTime / 1000), null);
         // Fields are filled while the loading dialog still covers the screen.
         userAccountSettingsFragment.populateFields();
         // Always dismiss the dialog last.
         userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_Loading.ordinal());
      }
   }
}
