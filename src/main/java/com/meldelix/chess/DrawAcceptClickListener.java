/*
 * Confirm handler that passes hideCurrentPrompt a draw-accepting Runnable instead of accepting
 * directly, then logs the click under draw_dialog_accept.
 */
package com.meldelix.chess;

import android.view.View;

class DrawAcceptClickListener implements View.OnClickListener {
    DrawAcceptClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new DrawAcceptRunnable(this));
        ServiceLocator.getTracker().logEvent("flows", "game_board", "draw_dialog_accept", "confirm", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
