package com.meldelix.chess;

/**
 * Posted when friends are updated, so the leaderboard reloads; it carries no data.
 */
public class FriendsUpdatedEvent
{
}
