/*
 * Opens a loading progress dialog on the account settings screen for a Facebook disconnect.
 * HideProgressTask closes it by the same key.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowProgressTask implements Runnable {
   final FacebookConnector owner;
   
   ShowProgressTask(FacebookConnector passedOwner) {
      this.owner = passedOwner;
   }
   
   @Override
   public void run() {
      String message = owner.userAccountSettingsFragment.getResourceString(StringIds.general_loading);
      // Keyed by the ordinal of the game-list progress key, which HideProgressTask must match to
      // close this dialog.
      WFNewAlertDialogFragment loadingDialog =
            WFNewAlertDialogFragment.createProgressDialog(owner.userAccountSettingsFragment.getContext(),
            DialogKey.GameListFragment_Progress.ordinal(), message);
      owner.userAccountSettingsFragment.showDialog(loadingDialog);
   }
}
