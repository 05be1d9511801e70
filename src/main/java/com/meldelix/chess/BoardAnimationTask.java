/*
 * Runnable that hands one board and the move animation captured with it to BoardView.updateMove,
 * so that update can be posted to run later.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.BoardView;

public class BoardAnimationTask implements Runnable {
    final BoardView board;
    final BoardView.MoveAnimation animation;

    public BoardAnimationTask(BoardView board, BoardView.MoveAnimation animation) {

        this.board = board;
        this.animation = animation;
    }

    @Override
    public void run() {
        board.updateMove(animation);
    }
}
