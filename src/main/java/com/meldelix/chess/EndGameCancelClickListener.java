/*
 * Cancel handler for the end-game prompt. It hides the prompt with no follow-up action and logs
 * the click under end_game_dialog.
 */
package com.meldelix.chess;

import android.view.View;

class EndGameCancelClickListener implements View.OnClickListener {
    EndGameCancelClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hidePrompt();
        ServiceLocator.getTracker().logEvent("flows", "game_board", "end_game_dialog", "cancel", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;

}
