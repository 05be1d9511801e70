/*
 * Shows a login error message in an OK dialog on the account settings screen, after closing the
 * loading dialog. It does nothing when the fragment is no longer active.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

class ShowErrorDialogTask implements Runnable {
   final AccountLoginCallback owner;
   final String errorMessage;
   
   ShowErrorDialogTask(AccountLoginCallback passedOwner, String passedErrorMessage) {
      this.owner = passedOwner;
      this.errorMessage = passedErrorMessage;
   }
   
   @Override
   public void run() {
      if (owner.userAccountSettingsFragment.isFragmentActive()) {
         // The loading dialog is closed first, so only the error dialog remains.
         owner.userAccountSettingsFragment.dismissDialogOnUiThread(DialogKey.UserAccountSettingsFragment_Loading.dialogOrdinal());
         String errorTitle = owner.userAccountSettingsFragment.getString(StringIds.error_message_general_title);
         WFNewAlertDialogFragment loginFailedDialog = WFNewAlertDialogFragment.createOkDialog(owner.userAccountSettingsFragment.getContext(),
               DialogKey.UserAccountSettingsFragment_Error.dialogOrdinal(), errorTitle,
               errorMessage);
         owner.userAccountSettingsFragment.showDialog(loginFailedDialog);
      }
   }
}
