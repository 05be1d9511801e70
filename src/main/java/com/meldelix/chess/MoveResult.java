/*
 * Outcome categories for recording a move: a new move, one that replaces existing moves, or a
 * duplicate.
 */
package com.meldelix.chess;

public enum MoveResult {
    NewMove, ReplacesExistingMoves, DuplicateMove;
}
