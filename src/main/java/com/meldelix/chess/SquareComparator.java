package com.meldelix.chess;

import java.util.Comparator;

/**
 * Orders target squares by the value of the piece on them, highest first. Empty squares count as
 * 0, so setBoard must come before any sort.
 */
class SquareComparator implements Comparator {

    private ChessPiece[][] board;
    final MoveSearcher owner;

    SquareComparator(MoveSearcher owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSquares((Square) lhs, (Square) rhs);
    }

    public int compareSquares(Square lhs, Square rhs) {
        int lhsValue = PieceValues.pieceValue(owner.pieceAt(board, lhs));
        int rhsValue = PieceValues.pieceValue(owner.pieceAt(board, rhs));

        return lhsValue < rhsValue ? 1 : (lhsValue == rhsValue ? 0 : -1);
    }

    public void setBoard(ChessPiece[][] board) {
        this.board = board;
    }
}
