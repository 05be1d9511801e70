/*
 * Locks out conflicting controls while the redo button is held: on press it disables the undo
 * button, the end-game button and board input, and on release or cancel it enables all three again
 * unconditionally.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;

class PressToggleTouchListener implements View.OnTouchListener
{
  final GameFooterController board;
  final View undoView;

  PressToggleTouchListener(GameFooterController board, View undoView)
  {
    this.board = board;
    this.undoView = undoView;
  }

  @Override
  public boolean onTouch(View v, MotionEvent motionEvent)
  {
    if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      undoView.setEnabled(false);
      board.endGameButton.setEnabled(false);
      board.gameHost.getBoardController().setInputEnabled(false);
    }
    else if(motionEvent.getAction() == MotionEvent.ACTION_UP
        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
    {
      undoView.setEnabled(true);
      board.endGameButton.setEnabled(true);
      board.gameHost.getBoardController().setInputEnabled(true);
    }
    // Returning false leaves the event unconsumed, so the button's own click and long-click
    // handling still run.
    return false;
  }
}
