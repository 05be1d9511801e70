/*
 * Contract mapping one ChessNode to a ChessNode in a single call.
 */
package com.meldelix.chess;

public interface ValueTransformer {

    ChessNode transform(ChessNode chessNode);
}
