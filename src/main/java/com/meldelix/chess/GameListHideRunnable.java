/*
 * Resets the game list after a pull-to-refresh: it marks the pull inactive, re-enables the list
 * and returns it to zero offset, then parks the refresh layout above the list by its own height.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

public class GameListHideRunnable implements Runnable {
    final ChessGameListFragment listFragment;

    public GameListHideRunnable(ChessGameListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void run() {
        ChessGameListFragment.setPullRefreshActive(this.listFragment, false);
        this.listFragment.gameListView.setEnabled(true);
        this.listFragment.gameListView.clearAnimation();
        this.listFragment.gameListView.setTranslationY(0.0f);
        ChessGameListFragment.getPullRefreshLayout(this.listFragment).clearAnimation();
        // A pull-refresh height of 120 gives a translation of -120.
        ChessGameListFragment.getPullRefreshLayout(this.listFragment).setTranslationY(-ChessGameListFragment.getPullRefreshHeight(this.listFragment));
    }
}
