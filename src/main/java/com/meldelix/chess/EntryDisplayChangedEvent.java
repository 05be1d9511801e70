package com.meldelix.chess;

/**
 * Posted when the way leaderboard entries are shown changes, so the rows are redrawn; it carries
 * no data.
 */
public class EntryDisplayChangedEvent
{
}
