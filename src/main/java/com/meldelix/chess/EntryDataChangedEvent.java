package com.meldelix.chess;

/**
 * Posted when the data of a shown leaderboard entry changes, so the rows are redrawn; it carries
 * no data.
 */
public class EntryDataChangedEvent
{
}
