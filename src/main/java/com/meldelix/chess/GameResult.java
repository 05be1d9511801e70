package com.meldelix.chess;

/**
 * Outcomes GameStateModel.getResultType reports, seen from the current user's side.
 */
public enum GameResult {
    Draw,
    YouWon,
    TheyWon,
    YouResigned,
    TheyResigned,
    YouDeclined,
    TheyDeclined,
    OutOfSync
}
