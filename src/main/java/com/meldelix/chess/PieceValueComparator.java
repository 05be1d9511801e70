/*
 * Orders pieces by their PieceValues value, ascending, so a sort puts the cheapest pieces first;
 * equal values compare as 0.
 */
package com.meldelix.chess;

import java.util.Comparator;

class PieceValueComparator implements Comparator {
    final MoveSearcher owner;

    PieceValueComparator(MoveSearcher owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareValues((Piece)lhs, (Piece)rhs);
    }

    public int compareValues(Piece lhs, Piece rhs) {
        int lhsValue = PieceValues.pieceValue(lhs);
        int rhsValue = PieceValues.pieceValue(rhs);

        return lhsValue > rhsValue ? 1 : (lhsValue == rhsValue ? 0 : -1);
    }
}
