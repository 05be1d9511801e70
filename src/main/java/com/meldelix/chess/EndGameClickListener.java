/*
 * Handles a tap on the footer's end-game button: when board input is enabled it clears any piece
 * selection, opens either the resign confirmation or the end-game menu, and records the click with
 * the game id.
 */
package com.meldelix.chess;

import android.view.View;

class EndGameClickListener implements View.OnClickListener
{
  final GameFooterController board;

  EndGameClickListener(GameFooterController board)
  {
    this.board = board;
  }

  @Override
  public void onClick(View v)
  {
    if (this.board.gameHost.getBoardController().inputEnabled)
    {
      this.board.gameHost.getBoardController().deselectPiece();
      // Practice games and games with fewer than two moves go straight to the resign confirmation;
      // for example, a move count of 1 skips the resign, offer-draw and cancel menu.
      if (this.board.gameHost.isPracticeMode() ||
          this.board.gameHost.getBoardController().getMoveCount() < 2)
      {
        this.board.showConfirmPrompt(PendingAction.CONFIRM_RESIGN);
      }
      else
      {
        this.board.showEndGamePrompt();
      }

      Tracker trk = ServiceLocator.getTracker();
      trk.recordCount("flows", "game_board", "end_game", "clicked", null,
                      null, this.board.getGameIdString());
    }
  }
}
