/*
 * Runnable that refreshes the board layer and then the piece layer of the board object that
 * BoardView.getBoardOf returns for the view.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.BoardView;

public class BoardLayerRefreshTask implements Runnable {
    final BoardView board;

    public BoardLayerRefreshTask(BoardView board) {
        this.board = board;
    }

    @Override
    public void run() {
        BoardView.getBoardOf(board).refreshBoard();

        BoardView.getBoardOf(board).refreshPieces();
    }
}
