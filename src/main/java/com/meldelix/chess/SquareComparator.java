/*
 * Orders target squares by the value of the piece standing on each, highest first, with empty
 * squares valued 0. setBoard must be called with the current board before sorting, because
 * compareSquares reads pieces through the owner's pieceAt.
 */
package com.meldelix.chess;

import java.util.Comparator;

class SquareComparator implements Comparator {

    private Piece[][] board;
    final MoveSearcher owner;

    SquareComparator(MoveSearcher owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSquares((GridPosition) lhs, (GridPosition) rhs);
    }

    public int compareSquares(GridPosition lhs, GridPosition rhs) {
        int lhsValue = PieceValues.pieceValue(owner.pieceAt(board, lhs));
        int rhsValue = PieceValues.pieceValue(owner.pieceAt(board, rhs));

        return lhsValue < rhsValue ? 1 : (lhsValue == rhsValue ? 0 : -1);
    }

    public void setBoard(Piece[][] board) {
        this.board = board;
    }
}
