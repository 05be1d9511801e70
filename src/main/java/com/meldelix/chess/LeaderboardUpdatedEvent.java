package com.meldelix.chess;

/**
 * Posted when leaderboard data has been updated; it carries no data.
 */
public class LeaderboardUpdatedEvent
{
}
