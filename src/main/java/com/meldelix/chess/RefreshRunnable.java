/*
 * Delayed step of a committed pull-to-refresh that starts the rotation animation on the listener's
 * fragment.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListFragment;

class RefreshRunnable implements Runnable {

    final PullRefreshTouchListener listener;

    RefreshRunnable(PullRefreshTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ChessGameListFragment.startRotationAnimation(listener.fragment);
    }
}
