package com.meldelix.chess;

/**
 * Posted on the event bus when the list of known users changed.
 */
public class UserListChangedEvent {
}
