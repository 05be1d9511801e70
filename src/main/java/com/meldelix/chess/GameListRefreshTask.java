/*
 * Runnable that picks the game list's next animation from the game center's sync flag. It runs the
 * rotation animation while a sync is in progress and the slide animation otherwise.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

public class GameListRefreshTask implements Runnable {

    final ChessGameListFragment fragment;

    public GameListRefreshTask(ChessGameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (ServiceRegistry.getGameCenter().isSyncInProgressFlag()) {
            ChessGameListFragment.startRotationAnimation(this.fragment);
        } else {
            ChessGameListFragment.startSlideAnimation(this.fragment);
        }
    }
}
