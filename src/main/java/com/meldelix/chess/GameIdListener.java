/*
 * Adds, to a GameListView, a callback that receives an opened game's id.
 */
package com.meldelix.chess;

public interface GameIdListener extends GameListView {
    void onGameOpened(long gameId);
}
