/*
 * Runnable that passes one captured highlight animation to BoardView.updateHighlight, so each
 * highlight step can be posted to run later.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.view.BoardView;

public class PendingAnimationTask implements Runnable {
    final BoardView board;
    final BoardView.HighlightAnimation animation;

    public PendingAnimationTask(BoardView board, BoardView.HighlightAnimation animation) {

        this.board = board;
        this.animation = animation;
    }

    @Override
    public void run() {
        board.updateHighlight(animation);
    }
}
