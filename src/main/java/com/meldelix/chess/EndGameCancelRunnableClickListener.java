/*
 * Clears the board's current selection, then hides the prompt. Unlike the other cancel handlers,
 * it logs no tracking event.
 */
package com.meldelix.chess;

import android.view.View;

class EndGameCancelRunnableClickListener implements View.OnClickListener {
    EndGameCancelRunnableClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.gameHost.getBoardController().clearSelection(true);
        board.hidePrompt();
    }

    GameFooterController board;
}
