/*
 * Runnable that calls redraw on the captured board view, so a full redraw can be posted.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.BoardView;

public class BoardRefreshTask implements Runnable {
    final BoardView board;

    public BoardRefreshTask(BoardView board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.redraw();
    }
}
