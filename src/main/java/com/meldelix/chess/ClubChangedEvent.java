package com.meldelix.chess;

/**
 * Posted when the player's club changes (joined or created); it carries no data.
 */
public class ClubChangedEvent
{
}
