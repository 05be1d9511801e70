/*
 * Locks the footer's prompt buttons while a prompt animation runs. When the animation ends it
 * detaches the prompt view, then runs a follow-up action or shows a queued prompt.
 */
package com.meldelix.chess;

import android.view.View;
import android.view.animation.Animation;

class BoardAnimationListener implements Animation.AnimationListener {
    BoardAnimationListener(GameFooterController board, View prompt, Runnable endAction) {
        this.board = board;
        this.view = prompt;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Blocks taps on every prompt button so no second action can start mid-animation.
        board.endGameButton.setClickable(false);
        board.confirmButton.setClickable(false);
        board.resignButton.setClickable(false);
        board.offerDrawButton.setClickable(false);
        board.cancelButton.setClickable(false);
        board.promoteButton.setClickable(false);
        board.declineButton.setClickable(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reset before the follow-up runs, so that code sees no current prompt. Only endGameButton
        // and graveyardButton are made clickable again here.
        board.currentPrompt = PendingAction.NONE;
        board.endGameButton.setClickable(true);
        board.graveyardButton.setClickable(true);
        board.getPromptHolder().removeView(view);

        // endAction takes precedence. A queued pendingPrompt is shown only when no endAction was
        // given, and it is cleared first so it is shown once.
        if (endAction != null) {
            this.endAction.run();
        } else if (board.pendingPrompt != null) {
            PendingAction nextPrompt = PendingAction.values()[board.pendingPrompt.ordinal()];
            board.pendingPrompt = null;
            board.showConfirmPrompt(nextPrompt);
        }
    }

    GameFooterController board;
    Runnable endAction;
    View view;
}
