/*
 * Cancel handler that passes hideCurrentPrompt a Runnable which declines the draw, then logs the
 * click under draw_dialog_accept.
 */
package com.meldelix.chess;

import android.view.View;

class DrawAcceptCancelClickListener implements View.OnClickListener {
    DrawAcceptCancelClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new DrawAcceptCancelRunnable(this));
        ServiceLocator.getTracker().logEvent("flows", "game_board", "draw_dialog_accept", "cancel", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
