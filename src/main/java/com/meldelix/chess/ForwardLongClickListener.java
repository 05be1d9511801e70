/*
 * Fast-forwards through move history while the redo button is held. It acts only when no prompt is
 * up, or only the graveyard is, and board input is enabled. It records the current history index,
 * then starts a RepeatPressRunnable on a new Handler that keeps redoing moves until the button is
 * released.
 */
package com.meldelix.chess;

import android.os.Handler;
import android.view.View;

class ForwardLongClickListener implements View.OnLongClickListener
{
  final GameFooterController board;

  ForwardLongClickListener(GameFooterController board)
  {
    this.board = board;
  }

  @Override
  public boolean onLongClick(final View v)
  {
    // do not redraw while any prompt is active
    if (!board.hasActivePrompt() || board.currentPrompt == PendingAction.GRAVEYARD)
    {
      ChessBoardController controller = board.gameHost.getBoardController();
      if(controller != null && controller.inputEnabled)
      {
        if (controller != null && controller.getHistoryNavigator() != null)
        {
          GameStateModel metadata = board.getMoveHistory();
          MoveHistory history = controller.getHistoryNavigator();
          int moveIndex = history != null ? history.getCurrentIndex() : 999;
          String game = metadata != null ? String.valueOf(metadata.getGameId()) : null;

          ServiceLocator.getTracker().recordCount("flows", "game_board", "history", "forward", "clicked", 
                                              String.valueOf(moveIndex), board.getGameIdString());
        }

        // The runnable gets this handler so that it can re-post itself on the same queue on each
        // pass.
        Handler h = new Handler();
        h.post(new RepeatPressRunnable(this, v, h));
      }
    }

    // Returning true consumes the long press, so Android does not also deliver an ordinary click
    // when the button is released.
    return true;
  }
}
