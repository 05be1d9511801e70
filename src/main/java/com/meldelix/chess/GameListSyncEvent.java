package com.meldelix.chess;

/**
 * Posted on the EventBus when a sync of the game list with the server has finished.
 */
public class GameListSyncEvent {
}
