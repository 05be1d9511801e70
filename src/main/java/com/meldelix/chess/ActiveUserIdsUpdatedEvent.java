package com.meldelix.chess;

/**
 * Posted when the user manager has replaced its set of active (online) user ids; it carries no
 * data.
 */
public class ActiveUserIdsUpdatedEvent
{
}
