package com.meldelix.chess;

/**
 * Posted when the player's leaderboard opt-in changes; it carries the new opt-in state.
 */
public class OptInChangedEvent
{
    private final boolean optedIn;

    public OptInChangedEvent(boolean optedIn)
    {
        this.optedIn = optedIn;
    }

    public boolean isOptedIn()
    {
        return optedIn;
    }
}
