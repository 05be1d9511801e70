package com.meldelix.chess;

import android.view.View;

/**
 * Once confirmed, hide the prompt and continue the move confirmation process
 */
class PromoteConfirmClickListener implements View.OnClickListener
{
  final GameFooterController board;

  PromoteConfirmClickListener(GameFooterController board)
  {
    this.board = board;
  }

  @Override
  public void onClick(View v)
  {
    // Promotion is applied before hiding the prompt, so the confirmed move includes the chosen
    // piece.
    this.board.gameHost.getBoardController().setPromotionType(this.board.selectedPiece);
    this.board.hidePrompt();
    this.board.onMoveConfirmed();
  }
}
