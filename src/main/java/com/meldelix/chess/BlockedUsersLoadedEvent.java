package com.meldelix.chess;

/**
 * Posted on the event bus when the blocked user ids were replaced by the server's list; it
 * carries no data.
 */
public class BlockedUsersLoadedEvent {
}
