package com.meldelix.chess;

/**
 * Posted when user stats change, so cached rivalries are loaded again; it carries no data.
 */
public class StatsChangedEvent
{
}
