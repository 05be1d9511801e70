package com.meldelix.chess;

/**
 * Posted to switch from the club screen back to the club list; it carries no data.
 */
public class ClubListRequestedEvent
{
}
