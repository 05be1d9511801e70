/*
 * Possible game outcomes; ChessGameStatus combines the first four ordinals as bits.
 */
package com.meldelix.chess;

public enum GameEndType {
    NORMAL,
    CHECK,
    DRAW,
    CHECKMATE,
    FORCED_DRAW,
    FIFTY_MOVE,
    THREEFOLD,
    AGREEMENT;
}
