package com.meldelix.chess;

/**
 * Posted after the player joins a club; it carries no data.
 */
public class ClubJoinedEvent
{
}
