/*
 * Caches the move list computed for each non-king piece, keyed by its square, and reuses it only
 * while the board still looks the same from that piece's side. recordPieceMoves stores a
 * PieceMoveInfo holding bit masks of target, occupied and blocked squares. getLegalMoves rebuilds
 * masks of the empty and enemy squares from the current board and compares them with those stored
 * masks, returning null when the cache cannot answer.
 */
package com.meldelix.chess;

import java.util.ArrayList;

public class MoveValidator
{
    private static final String TAG = MoveValidator.class.getSimpleName();

    /**
     * One entry per square, indexed [row][column]; recording a piece on a square replaces that
     * square's earlier entry.
     */
    private final PieceMoveInfo[][] squareInfo;

    public MoveValidator()
    {
        squareInfo = new PieceMoveInfo[8][8];
    }

    public void recordPieceMoves(ChessPiece[][] pieceArray, ChessPiece piece, ArrayList<Square> moveSquares, ArrayList<Square> blockedSquares)
    {
        Square position = piece.getPosition();
        // Kings are never cached, so getLegalMoves always returns null for a king.
        if (piece.getType() != Piece.PieceKind.KING)
        {
            setSquare(new PieceMoveInfo(this, pieceArray, piece, moveSquares, blockedSquares), position.row, position.column);
        }
    }

    public final ArrayList<Square> getLegalMoves(ChessPiece[][] pieceArray, ChessPiece piece)
    {
        PieceMoveInfo info = getSquare(piece.getPosition());
        if (info == null || info.type != piece.getType() || info.color != piece.getColor() || !matchesPattern(pieceArray, info))
        {
            return null;
        }
        // Returns a copy so callers can change the list without altering the cached targets.
        return new ArrayList<Square>(info.targets);
    }

    private void setSquare(PieceMoveInfo info, int x, int y)
    {
        squareInfo[x][y] = info;
    }

    private PieceMoveInfo getSquare(Square p)
    {
        return getSquare(p.row, p.column);
    }

    private PieceMoveInfo getSquare(int x, int y)
    {
        return squareInfo[x][y];
    }

    private boolean matchesPattern(ChessPiece[][] pieceArray, PieceMoveInfo info)
    {
        // Determine if the given pieceArray matches the structure and contents of the target given.
        // Return true if current pattern matches the specified info's.

        long emptySquares = 0x0000000000000000L;
        long occupiedSquares = 0x0000000000000000L;

        for (int row = 0; row < 8; row++)
        {
            for (int col = 0; col < 8; col++)
            {
                // Shifting before setting bit 0 puts the first visited cell, pieceArray[0][0], at
                // bit 63 and pieceArray[7][7] at bit 0. In general pieceArray[i][j] lands at bit
                // (7 - i) + 8 * (7 - j), the layout PieceMoveInfo uses.
                emptySquares <<= 1;
                occupiedSquares <<= 1;

                // Empty cells go into emptySquares and pieces of the other color into
                // occupiedSquares; cells holding the info's own color stay clear in both masks.
                if (pieceArray[col][row] == null)
                {
                    emptySquares |= 0x0000000000000001L;
                }
                else if (pieceArray[col][row].getColor() != info.color)
                {
                    occupiedSquares |= 0x0000000000000001L;
                }
            }
        }

        // Pawn: every non-capture target must be empty, every recorded capture target must still
        // hold an enemy, no enemy may stand on a blocked square, and the square cleared in
        // pawnMask must not be empty.
        if (info.type == Piece.PieceKind.PAWN)
        {
            return 	(info.moveMask == (info.moveMask & emptySquares & (~occupiedSquares)))
                    &&
                    (info.occupiedMask == (info.occupiedMask & occupiedSquares))
                    &&
                    (info.blockedMask == (occupiedSquares | info.blockedMask))
                    &&
                    (info.pawnMask == (info.pawnMask | emptySquares));
        }
        else if (info.type == Piece.PieceKind.QUEEN || info.type == Piece.PieceKind.BISHOP || info.type == Piece.PieceKind.ROOK)
        {
            // Sliding pieces: targets must not hold own pieces, recorded captures must still hold
            // enemies, blocked squares must hold own pieces, and an enemy may stand on a target
            // only if that target was recorded as occupied.
            return 	(info.moveMask == (info.moveMask & (emptySquares | occupiedSquares)))
                    &&
                    (info.occupiedMask == (info.occupiedMask & occupiedSquares))
                    &&
                    (info.blockedMask == (emptySquares | occupiedSquares | info.blockedMask))
                    &&
                    (info.moveMask == (info.moveMask & (~occupiedSquares | info.occupiedMask)));
        }
        else
        {
            // Remaining kinds: targets must not hold own pieces, and blocked squares must hold own
            // pieces.
            return 	(info.moveMask == (info.moveMask & (emptySquares | occupiedSquares)))
                    &&
                    (info.blockedMask == (occupiedSquares | emptySquares | info.blockedMask));
        }
    }
}
