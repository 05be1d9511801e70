/*
 * Moves the promotion selector to the piece kind of the tapped view; white and black views resolve
 * to the same kind through pieceForViewId.
 */
package com.meldelix.chess;

import android.view.View;

class PromotePieceClickListener implements View.OnClickListener
{
  final GameFooterController board;

  PromotePieceClickListener(GameFooterController board)
  {
    this.board = board;
  }

  @Override
  public void onClick(View v)
  {
    board.animateSelector(GameFooterController.pieceForViewId(v.getId()));
  }
}
