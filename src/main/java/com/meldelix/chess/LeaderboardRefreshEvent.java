package com.meldelix.chess;

/**
 * Posted to make the leaderboard reload; it carries no data.
 */
public class LeaderboardRefreshEvent
{
}
