/*
 * Runs when a prompt finishes animating in. It restores the end-game button's clickability, runs
 * the prompt's callback, and re-enables the graveyard button after a graveyard prompt. After the
 * first submit confirmation, it also shows a one-time tip.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.animation.Animation;

import com.meldelix.chess.googleplay.R;

class PromptAnimationListener implements Animation.AnimationListener
{
  final GameFooterController board;
  final PendingAction prompt;
  final Runnable callback;
  final View promptView;

  PromptAnimationListener(GameFooterController board, PendingAction prompt, Runnable callback, View promptView)
  {
    this.board = board;
    this.prompt = prompt;
    this.callback = callback;
    this.promptView = promptView;
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    // Only the submit confirmation leaves the end-game button clickable, matching the state set in
    // showPromptThen.
    board.endGameButton.setClickable(this.prompt == PendingAction.CONFIRM_SUBMIT);

    if (this.callback != null)
    {
      this.callback.run();
    }
    // This undoes the graveyard button being disabled when the prompt started to show.
    if(this.prompt == PendingAction.GRAVEYARD)
    {
      board.graveyardButton.setClickable(true);
    }

    ChessUserPreferences prefs = (ChessUserPreferences)ManagerLocator.getUserManager().getUserPreferences();

    // queue up an ftue prompt if necessary
    if(!prefs.hasSeenFtueConfirmPrompt() &&
        this.prompt == PendingAction.CONFIRM_SUBMIT)
    {
      // now just trying to show this one, if they hit certain states it may not show
      ContainerMarginLayoutCallback layoutCallback = new ContainerMarginLayoutCallback(board, R.string.confirm_prompt_text);
      // The tip is marked as seen only if the popup was actually created; if it was not, the tip
      // is tried again on the next submit prompt.
      if(FtueFocuser.showFocusPopup(this.promptView, this.promptView, null,
          R.string.confirm_prompt_text, layoutCallback, true) != null)
      {
        prefs.setFtueConfirmPromptSeen();
      }
    }
  }
}
