package com.meldelix.chess;

import java.util.HashMap;

/**
 * Helper class for matching Pawn promotions to UCI moves
 */
class PromotionMap extends HashMap<String,Piece.PieceKind> {
    final UciChessEngine owner;

    /**
     * Maps lowercase UCI promotion suffixes to piece types. The king has no entry.
     */
    PromotionMap(UciChessEngine owner) {
        this.owner = owner;
        put("q", Piece.PieceKind.QUEEN);
        put("r", Piece.PieceKind.ROOK);
        put("b", Piece.PieceKind.BISHOP);
        put("n", Piece.PieceKind.KNIGHT);
    }
}
