/*
 * End action for a move animation started by MoveAnimationStarter: it puts the pieces that the
 * starter lifted out of the shared grid back, clears the board's animation state, and then either
 * chains the next move or redraws.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.chess.ui.game.view.BoardView;

class MoveAnimationEndTask implements Runnable {
    final MoveAnimationStarter animator;
    final ChessPiece capturedPiece;
    final ChessPiece movingPiece;

    MoveAnimationEndTask(MoveAnimationStarter starter, ChessPiece capturedPiece, ChessPiece movingPiece) {
        this.animator = starter;
        this.capturedPiece = capturedPiece;
        this.movingPiece = movingPiece;
    }

    @Override
    public void run() {
        // add the captured piece back
        if (animator.capturing) {
            // The captured piece is written back at its own row and column.
            animator.pieces[capturedPiece.getPosition().row][capturedPiece.getPosition().column] = capturedPiece;
        }

        // add the moving piece back
        animator.pieces[animator.from.row][animator.from.column] = movingPiece;
        // Invalidation is requested only after both grid writes, so the next draw sees the
        // restored pieces.
        ChessGameFragment.postInvalidate();

        // The animating flag and the current animation are both reset before the follow-up
        // animateMove call, so a chained animation starts with none registered.
        BoardView.setAnimating(animator.board, false);
        BoardView.setCurrentAnimation(animator.board, null);

        // A non-null move chains another animation after BoardView.longDelayMs; otherwise a plain
        // redraw ends the sequence.
        if (animator.move != null) {
            animator.board.animateMove(animator.move, BoardView.longDelayMs);
        } else {
            animator.board.redraw();
        }
    }
}
