/*
 * Confirm handler that hands hideCurrentPrompt a Runnable which sends the draw offer through the
 * game host, then logs the click as draw_dialog_offer confirm.
 */
package com.meldelix.chess;

import android.view.View;

class DrawOfferConfirmClickListener implements View.OnClickListener {
    DrawOfferConfirmClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new DrawOfferConfirmRunnable(this));
        ServiceLocator.getTracker().logEvent("flows", "game_board", "draw_dialog_offer", "confirm", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
