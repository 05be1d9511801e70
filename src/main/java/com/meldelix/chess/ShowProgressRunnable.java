/*
 * Shows a localized loading progress dialog on the game list fragment. The dialog is created under
 * the GameListFragment_Progress key, whose ordinal is also used by the code that later dismisses
 * it.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowProgressRunnable implements Runnable {

   final FacebookLoginListener2 listener;


   ShowProgressRunnable(FacebookLoginListener2 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      String loadingText = listener.fragment.getLocalizedString(StringIds.general_loading);
      WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment.createProgressDialog(listener.fragment.getContext(), DialogKey.GameListFragment_Progress.ordinal(), loadingText);
      listener.fragment.showDialog(progressDialog);
   }
}
