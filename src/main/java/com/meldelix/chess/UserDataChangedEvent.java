package com.meldelix.chess;

/**
 * Posted on the event bus when the current user's data (xp, coins, inventory, EULA...) changed.
 */
public class UserDataChangedEvent {
}
