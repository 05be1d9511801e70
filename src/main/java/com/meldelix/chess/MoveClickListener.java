/*
 * Forwards the move button's click to the game host's handleMoveClick, with no checks of its own.
 */
package com.meldelix.chess;

import android.view.View;

class MoveClickListener implements View.OnClickListener {
    MoveClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.gameHost.handleMoveClick();
    }

    GameFooterController board;
}
