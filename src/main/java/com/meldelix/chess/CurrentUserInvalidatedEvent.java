package com.meldelix.chess;

/**
 * Posted when the current user's cached stats and info have been dropped, so they are loaded again;
 * it carries no data.
 */
public class CurrentUserInvalidatedEvent
{
}
