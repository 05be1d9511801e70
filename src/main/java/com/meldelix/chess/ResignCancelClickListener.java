package com.meldelix.chess;

import android.view.View;

/**
 * Cancels resignation: records a cancel through trackMove rather than the tracker directly, clears
 * the board's selection, then hides the prompt.
 */
class ResignCancelClickListener implements View.OnClickListener {

    ResignCancelClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.trackMove("cancel");
        board.gameHost.getBoardController().clearSelection(true);
        board.hidePrompt();
    }

    GameFooterController board;
}
