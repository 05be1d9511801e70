/*
 * Reacts to the status events of a login started from the account settings screen. onStart and
 * onMessage each post a task that checks whether the fragment is active: the first closes the
 * loading dialog and refreshes the Google buttons, the second shows the message in an error
 * dialog. onFinish shows a loading progress dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class AccountLoginCallback implements StatusListener {
   final UserAccountSettingsFragment userAccountSettingsFragment;

   public AccountLoginCallback(UserAccountSettingsFragment passedUserAccountSettingsFragment) {
      this.userAccountSettingsFragment = passedUserAccountSettingsFragment;
   }
   
   @Override
   public void onStart() {
      GoogleLoginSuccessTask successTask = new GoogleLoginSuccessTask(this);
      ThreadUtils.runOnUiThreadImmediate(successTask);
   }

   @Override
   public void onFinish() {
      // A dialog is shown only while the fragment reports itself active.
      if (userAccountSettingsFragment.isFragmentActive()) {
         String message = userAccountSettingsFragment.getString(StringIds.general_loading);
         WFNewAlertDialogFragment loadingDialog = WFNewAlertDialogFragment.createProgressDialog(
               userAccountSettingsFragment.getContext(),
               DialogKey.UserAccountSettingsFragment_Loading.dialogOrdinal(),
               message);
         userAccountSettingsFragment.showDialog(loadingDialog);
      }
   }

   @Override
   public void onMessage(String message) {
      ShowErrorDialogTask errorTask = new ShowErrorDialogTask(this, message);
      ThreadUtils.runOnUiThreadImmediate(errorTask);
   }
}
