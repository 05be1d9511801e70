package com.meldelix.chess;

/* what happened to a move when it was added to a game */
public enum MoveAddResult {
    NewMove,
    ReplacesExistingMoves,
    DuplicateMove
}
