/*
 * Holds one piece moving from one square to another. The fields are final, but the constructor
 * stores the given piece and squares as they are.
 */
package com.meldelix.chess;

public class PieceMove
{
    public final ChessPiece piece;
    public final Square from;
    public final Square to;

    public PieceMove(final ChessPiece piece, final Square coord1, final Square coord2) {
        this.piece = piece;
        this.from = coord1;
        this.to = coord2;
    }
}
