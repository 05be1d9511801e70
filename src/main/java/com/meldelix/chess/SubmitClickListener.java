package com.meldelix.chess;

import android.view.View;

/**
 * Hides the current prompt, passing hideCurrentPrompt a Runnable that submits the move through the
 * game host. Logs nothing.
 */
class SubmitClickListener implements View.OnClickListener {
    SubmitClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new SubmitRunnable(this));
    }

    GameFooterController board;
}
