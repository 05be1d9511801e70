/*
 * Gives each piece kind a fixed material value: king 20, queen 10, rook 5, bishop and knight 3,
 * pawn 1. A null piece gives 0. MoveSearcher multiplies these values by its weights.
 */
package com.meldelix.chess;

class PieceValues {
    public static int pieceValue(Piece p) {
        int value = 0;
        if (p != null) {
            switch (p.getKind()) {
                case KING:
                    value = 20;
                    break;

                case QUEEN:
                    value = 10;
                    break;

                case ROOK:
                    value = 5;
                    break;

                case BISHOP:
                    value = 3;
                    break;

                case KNIGHT:
                    value = 3;
                    break;

                case PAWN:
                    value = 1;
                    break;
            }
        }
        return value;
    }
}
