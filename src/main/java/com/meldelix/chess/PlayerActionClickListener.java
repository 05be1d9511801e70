package com.meldelix.chess;

import android.view.View;

/**
 * Hides the current prompt, handing it a Runnable that calls the board's submitMove. No click is
 * logged.
 */
class PlayerActionClickListener implements View.OnClickListener {

    PlayerActionClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new PlayerActionRunnable(this));
    }

    GameFooterController board;
}
