package com.meldelix.chess;

import java.util.ArrayList;

/**
 * Bit patterns of a piece's move squares and blocking squares, taken when its moves were computed,
 * plus a copy of the move list.
 */
class PieceMoveInfo
{
    final MoveValidator owner;

    public Piece.PieceKind type;
    public PieceColor color;

    public ArrayList<Square> targets;
    // Each mask holds one bit per square: bit (7 - row) + 8 * (7 - column).

    public long moveMask;      // Marks the dsts to which our piece can move

    public long occupiedMask;  // Marks dsts which are occupied by a piece

    public long blockedMask;   // Cleared bits mark blocked squares, which must not be empty or hold an enemy piece

    public long pawnMask;      // For pawns, a cleared bit marks a blocked square in the pawn's row, which must not be empty

    public PieceMoveInfo(	MoveValidator owner,
                            ChessPiece[][] pieceArray,
                            ChessPiece piece,
                            ArrayList<Square> moveSquares,
                            ArrayList<Square> blockedSquares)
    {
        this.owner = owner;
        this.type = piece.getType();
        this.color = piece.getColor();
        this.targets = new ArrayList<Square>(moveSquares);

        moveMask = 0x0000000000000000L;
        occupiedMask = 0x0000000000000000L;

        for (Square square:moveSquares)
        {
            // For example, row 6, column 4 sets bit (7 - 6) + (7 - 4) * 8 = 25.
            moveMask |= ((0x0000000000000001L << (7 - square.row)) << ((7 - square.column) * 8));

            if (pieceArray[square.row][square.column] != null)
            {
                // Records any piece on a move square, whatever its color.
                occupiedMask |= ((0x0000000000000001L << (7 - square.row)) << ((7 - square.column) * 8));
            }
        }

        // Starts with every bit set; each blocked square clears its own bit.
        blockedMask = 0xFFFFFFFFFFFFFFFFL;

        for (Square square:blockedSquares)
        {
            blockedMask = blockedMask & (~((0x0000000000000001L << (7 - square.row)) << ((7 - square.column) * 8)));
        }

        pawnMask = 0x0000000000000000L;

        if (piece.getType() == Piece.PieceKind.PAWN)
        {
            for (Square square:blockedSquares)
            {
                // Each match replaces pawnMask, so only the last blocked square in the pawn's own
                // row is kept.
                if (square.row == piece.getPosition().row)
                {
                    pawnMask = ((0x0000000000000001L << (7 - square.row)) << ((7 - square.column) * 8));
                }
            }
            // That square is lifted from the blocked test and becomes the only cleared bit of
            // pawnMask. With no match, pawnMask becomes all ones and constrains nothing.
            blockedMask |= pawnMask;
            pawnMask ^= 0xFFFFFFFFFFFFFFFFL;
            // Pawn move squares exclude those holding a piece when recorded; those squares are
            // checked only through occupiedMask.
            moveMask &= (~occupiedMask);
        }
    }
}
