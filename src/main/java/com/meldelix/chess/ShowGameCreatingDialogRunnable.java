/*
 * Shows a game-creating progress dialog on the selector fragment, under the GameCreate code so
 * that code can dismiss it later. As a Runnable, it can be posted to the UI thread.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class ShowGameCreatingDialogRunnable implements Runnable {
  final UnifiedFriendSelectorFragment fragment;

  public ShowGameCreatingDialogRunnable(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    String msg = this.fragment.getResourceString(StringIds.game_creating);
    int code = FriendSelectorRequestCode.GameCreate.ordinal();
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(this.fragment.getContext(), code, msg);
    this.fragment.showAlertDialog(dialog);
  }
}
