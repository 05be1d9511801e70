/*
 * Logs the next-button click, sets the application's timer running, then asks the game host to
 * open the next game. The click is logged without a game id.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.app.ChessApplication;

class NextButtonClickListener implements View.OnClickListener {
    NextButtonClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {

        ServiceLocator.getTracker().logEvent("flows", "game_board", "next_button", "clicked", null, null, null, null, false);
        ChessApplication.getChessApplication().setTimerRunning(true);

        board.gameHost.openNextGame();
    }

    GameFooterController board;
}
