/*
 * Ends a progress wait on the game list fragment. Completion and error both run the same step, so
 * the queued alert appears whatever the result.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class ProgressDismissCallback implements ServiceCallback<Void> {

   final GameListFragment fragment;


   public ProgressDismissCallback(GameListFragment fragment2) {
      this.fragment = fragment2;
   }

   public void onDone(Void result) {
      this.showPendingDialog();
   }

   @Override
   public void onComplete(Void result) {
      this.onDone(result);
   }

   @Override
   public void onError(ErrorCode errorCode, String message) {
      this.showPendingDialog();
   }

   // Hides the progress dialog and shows the alert that was queued while it was visible.
   private void showPendingDialog() {
      this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
      // The alert is shown only when both title and message are set. Both are then cleared so it
      // appears once, while a half-set pair stays queued.
      if(GameListFragment.getPendingAlertMessage(this.fragment) != null && GameListFragment.getPendingAlertTitle(this.fragment) != null) {
         GameListFragment gameListFragment = fragment;
         gameListFragment.showErrorDialog(GameListFragment.getPendingAlertTitle(gameListFragment), GameListFragment.getPendingAlertMessage(fragment));
         GameListFragment.setPendingAlertMessage(this.fragment, null);
         GameListFragment.setPendingAlertTitle(this.fragment, null);
      }
   }
}
