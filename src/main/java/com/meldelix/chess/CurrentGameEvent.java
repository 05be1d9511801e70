package com.meldelix.chess;

/**
 * Posted (sticky) when the game manager has a current game, and removed when it has none.
 */
public class CurrentGameEvent {
    public final boolean hasCurrentGame;

    public CurrentGameEvent(boolean hasCurrentGame) {
        this.hasCurrentGame = hasCurrentGame;
    }
}
