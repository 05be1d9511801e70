package com.meldelix.chess;

/**
 * Posted when the players' data has finished loading, so lists showing names and avatars redraw;
 * it carries no data.
 */
public class UserDataLoadedEvent {
}
