package com.meldelix.chess;

import java.util.HashMap;

/**
 * Helper class for matching Pawn promotions to UCI moves
 */
class PromotionMap extends HashMap<String,PieceType> {
    final UciChessEngine owner;

    /**
     * Maps lowercase UCI promotion suffixes to piece types. The king has no entry.
     */
    PromotionMap(UciChessEngine owner) {
        this.owner = owner;
        put("q", PieceType.QUEEN);
        put("r", PieceType.ROOK);
        put("b", PieceType.BISHOP);
        put("n", PieceType.KNIGHT);
    }
}
