/*
 * Runnable posted by BaseGameFragment.onMoveResend. In test mode it waits for an inventory fetch
 * through MoveResendCallback; otherwise it finishes at once.
 */
package com.meldelix.wfframework.ui.game;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.DialogKey;

public class MoveResendTask implements Runnable {
  public final BaseGameFragment fragment;

  public MoveResendTask(BaseGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (AppServices2.getGameManager().isTestMode()) {
      AppServices2.getGameManager().fetchInventoryNoPx(BaseGameFragment.getCurrentGameId(),
          new MoveResendCallback(this));
    } else {
      finishMoveResend();
    }
  }

  /**
   * Closes the sending dialog. With a current game, it also clears sendingMove so that offers and
   * resign work again, then checks for the end of the game.
   */
  public final void finishMoveResend() {
    fragment.dismissDialog(DialogKey.GameFragment_SendingMove.ordinal());
    if (AppServices2.getGameManager().getCurrentGame() == null) return;
    fragment.sendingMove = false;
    fragment.checkGameOver(true);
  }

  public static void completeMoveResend(MoveResendTask resendTask) {
    resendTask.finishMoveResend();
  }
}
