/*
 * Finishes a sent move on the UI thread: it closes the sending dialog, warns when the server
 * rejected the move as invalid, and runs the game-over check. In test mode it first fetches
 * inventory and finishes the move from that callback.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class MoveResultTask implements Runnable {
  private final GameBoardFragment fragment;
  private final ServiceErrorCode error;

  public MoveResultTask(GameBoardFragment gameBoardFragment,
      ServiceErrorCode errorType) {
    fragment = gameBoardFragment;
    error = errorType;
  }

  @Override
  public void run() {
    if (AppServices.getInstance().isTestMode()) {
      AppServices.getInstance().fetchInventoryNoPx(GameBoardFragment.getCurrentGameId(),
          new InventoryCallback(this));
    } else {
      finishMove();
    }
  }

  public final void finishMove() {
    fragment.dismissDialog(DialogKey.GameFragment_SendingMove.ordinal());

    GameSession currentGame =
      AppServices.getInstance().getCurrentGame();

    if (currentGame == null) {
      // finish if game is now null
      return;
    }

    // Only InvalidMove gets the out-of-sync notice; other errors, like a success, go straight to
    // the game-over check.
    if (error == ServiceErrorCode.InvalidMove) {
      WFNewAlertDialogFragment errorNewMoveDialog = WFNewAlertDialogFragment.newConfirmDialog(
            fragment.getContext(),
            DialogKey.GameFragment_OutOfSync.ordinal(), null,
            fragment.getStringRes(R.string.game_over_out_of_sync));
      fragment.showDialogDefault(errorNewMoveDialog);
    }

    fragment.checkGameOver(false);
  }
}
