/*
 * Runnable posted by BaseGameFragment.onMoveFailed for the current game. In test mode it first
 * fetches inventory through a MoveFailureCallback, which calls back into reportMoveFailure;
 * otherwise it reports at once. Reporting closes the sending dialog and then shows one of two
 * dialogs: the out-of-sync dialog, handled by the fragment's own OutOfSync branch, or a
 * network-error dialog wired to MoveFailureDialogListener. It ends with checkGameOver.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class MoveFailureTask implements Runnable {
  public final BaseGameFragment fragment;
  public final ServiceErrorCode errorCode;

  public MoveFailureTask(BaseGameFragment fragment, ServiceErrorCode errorCode) {
    this.fragment = fragment;
    this.errorCode = errorCode;
  }

  @Override
  public void run() {
    if (AppServices2.getGameManager().isTestMode()) {
      AppServices2.getGameManager().fetchInventoryNoPx(BaseGameFragment.getCurrentGameId(),
          new MoveFailureCallback(this));
    } else {
      reportMoveFailure();
    }
  }

  public final void reportMoveFailure() {
    fragment.dismissDialog(DialogKey.GameFragment_SendingMove.ordinal());
    // With no current game nothing more is shown, but the sending dialog has already been closed.
    if (AppServices2.getGameManager().getCurrentGame() == null) return;
    // InvalidMove reuses the out-of-sync dialog key, so the fragment's positive handler marks the
    // game out of sync and backs out.
    if (errorCode == ServiceErrorCode.InvalidMove) {
      fragment.showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(fragment.getContext(),
          DialogKey.GameFragment_OutOfSync.ordinal(),
          null, fragment.getStringRes(R.string.game_over_out_of_sync)));
    } else {
      String title = fragment.getStringRes(R.string.error_message_move_send_failed_title);
      String content = fragment.getStringRes(R.string.error_message_move_send_failed_message);
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(
          fragment.getContext(), DialogKey.GameFragment_NetworkMoveError.ordinal(), title, content);
      dialog.setListener(new MoveFailureDialogListener(this));
      fragment.showDialogDefault(dialog);
    }
    fragment.checkGameOver(false);
  }

  public static void completeMoveFailure(MoveFailureTask task) {
    task.reportMoveFailure();
  }
}
