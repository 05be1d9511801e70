/*
 * Starts the sliding animation of one piece on a BoardView. run finds which cell holds a captured
 * piece and which row it slides to, turns row and column differences into pixel offsets using the
 * board's cell size, lifts the moving and captured pieces out of the pieces grid, and registers a
 * MoveAnimationData. Its end action, a MoveAnimationEndTask, puts those pieces back and chains the
 * next move. The grid is shared by this starter, the animation data and the end task, so all three
 * see the same writes.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.animation.DecelerateInterpolator;

import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.chess.ui.game.view.BoardView;
import com.meldelix.wfframework.datamodel.WFMove;

public class MoveAnimationStarter implements Runnable {
    final BoardView board;
    final Square from;
    final Square to;
    final boolean capturing;
    final ChessPiece[][] pieces;
    final ChessPiece movingPiece;
    final WFMove move;

    public MoveAnimationStarter(BoardView board, Square from, Square to, boolean capturing, ChessPiece[][] pieces, ChessPiece movingPiece, WFMove move) {
        this.board = board;
        this.from = from;
        this.to = to;
        this.capturing = capturing;
        this.pieces = pieces;
        this.movingPiece = movingPiece;
        this.move = move;
    }

    @Override
    public void run() {
        // Stays 7 only for a capture where to.row is not 4 and the row does not decrease; every
        // other branch overwrites it.
        int capturedStartRow = 7;
        int sign;
        // sign is -1 when the piece moves to a lower row and 1 otherwise, including when from.row
        // equals to.row.
        if (from.row - to.row > 0) {
            sign = -1;
        } else {
            sign = 1;
        }

        int capturedEndRow;
        if (sign == -1) {
            capturedEndRow = 7;
        } else {
            capturedEndRow = 0;
        }

        // Example, a capture from row 6 to row 2: sign is -1, capturedEndRow starts at 7 and
        // nextRow is 5; since to.row is not 4, capturedStartRow becomes 0 and capturedEndRow
        // becomes 1 + 2 = 3.
        int nextRow = from.row + sign;
        ChessPiece capturedPiece;

        if (capturing) {
            if (to.row != 4) {
                int reversedSign = sign * -1;
                if (reversedSign != -1) {
                    capturedStartRow = 0;
                }
                capturedEndRow = reversedSign + to.row;
            } else {
                capturedStartRow = nextRow;
            }

            // The captured piece is read from capturedStartRow in the destination column, not
            // necessarily the destination cell; MoveAnimationEndTask relies on it being non-null
            // whenever capturing is true.
            capturedPiece = pieces[capturedStartRow][to.column];
            pieces[capturedStartRow][to.column] = null; // taken off the board while it is animated
        } else {
            capturedStartRow = nextRow;
            capturedPiece = null;
        }

        Bitmap bitmap = movingPiece.getBitmap();
        // Rows drive the x axis and columns the y axis: with a cell size of 100, row 6 to row 2
        // gives offsetX 400, and column 3 to column 5 gives offsetY -200.
        float rowDiff = from.row - to.row;
        float offsetX = BoardView.getCellSizeOf(board) * rowDiff;
        float offsetY = (float) (from.column - to.column) * BoardView.getCellSizeOf(board);
        // Positions are mapped through toDisplayIndex and posY also adds the top area height,
        // while the offsets are plain index differences times the cell size.
        float posX = BoardView.getBoardOf(board).toDisplayIndex(to.row) * BoardView.getCellSizeOf(board);
        float posY = BoardView.getBoardOf(board).toDisplayIndex(to.column) * BoardView.getCellSizeOf(board) + BoardView.getTopAreaHeight();
        // In the example above the captured piece travels (0 - 3) * 100 = -300 along x.
        float capturedOffsetX = (float) (capturedStartRow - capturedEndRow) * BoardView.getCellSizeOf(board);
        float capturedPosX = BoardView.getBoardOf(board).toDisplayIndex(capturedEndRow) * BoardView.getCellSizeOf(board);

        // offsets are mirrored when the board is seen from black's side
        if (BoardView.getBoardOf(board).getPerspectiveColor() == PieceColor.BLACK) {
            capturedOffsetX *= -1.0F;
            offsetY *= -1.0F;
            offsetX *= -1.0F;
        }

        ChessGameFragment.postRefresh();

        // The start time is taken just before the grid is changed and the animation registered, so
        // elapsed time counts from this point.
        long startTime = System.currentTimeMillis();

        // The from cell is cleared while the piece's bitmap is animated; MoveAnimationEndTask
        // writes movingPiece back at from.
        pieces[from.row][from.column] = null;

        MoveAnimationData animation = new MoveAnimationData();
        animation.posX = posX;
        animation.posY = posY;
        animation.pieces = pieces;
        animation.offsetX = offsetX;
        animation.offsetY = offsetY;
        animation.duration = BoardView.shortDelayMs;
        animation.delay = BoardView.getFrameDelay();
        animation.bitmap = bitmap;
        animation.capturing = capturing;
        animation.move = move;
        animation.capturedPosX = capturedPosX;
        animation.capturedOffsetX = capturedOffsetX;
        animation.startTime = startTime;
        animation.capturedPiece = capturedPiece;
        animation.interpolator = new DecelerateInterpolator();
        // The end task keeps this starter and reads its capturing, pieces, from, board and move
        // fields when the animation finishes.
        animation.endAction = new MoveAnimationEndTask(this, capturedPiece, movingPiece);
        // Registered as current before drawing starts; MoveAnimationEndTask sets it back to null.
        BoardView.setCurrentAnimation(board, animation);
        BoardView.drawPieceAnimation(board, animation);
    }
}
