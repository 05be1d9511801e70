/*
 * Shows a queued prompt by calling showPrompt; it is passed as the hide callback, so the new
 * prompt appears only after the old one's animation ends.
 */
package com.meldelix.chess;

class ShowPromptRunnable implements Runnable
{
  final GameFooterController board;
  final PendingAction prompt;

  ShowPromptRunnable(GameFooterController board, PendingAction prompt)
  {
    this.board = board;
    this.prompt = prompt;
  }

  @Override
  public void run()
  {
    this.board.showPrompt(this.prompt);
  }
};
