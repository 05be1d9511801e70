package com.meldelix.chess;

/**
 * Posted when the leaderboard shown or the opt-in changes; it carries no data.
 */
public class LeaderboardChangedEvent
{
}
