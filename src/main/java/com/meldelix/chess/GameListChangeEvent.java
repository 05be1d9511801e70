package com.meldelix.chess;

/**
 * Posted on the EventBus when the stored games changed and the game list should reload them.
 */
public class GameListChangeEvent {
}
