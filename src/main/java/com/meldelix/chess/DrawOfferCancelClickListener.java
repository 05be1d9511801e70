/*
 * Cancel handler for the draw offer prompt. It only hides the prompt, sends nothing to the game
 * host, and logs the click.
 */
package com.meldelix.chess;

import android.view.View;

class DrawOfferCancelClickListener implements View.OnClickListener {

    DrawOfferCancelClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hidePrompt();
        ServiceLocator.getTracker().logEvent("flows", "game_board", "draw_dialog_offer", "cancel", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;

}
