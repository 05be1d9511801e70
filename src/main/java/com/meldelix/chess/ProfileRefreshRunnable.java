/*
 * Runs the profile fragment's refresh, so that the refresh can be posted as a Runnable.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.profiles.ChessGameListProfileFragment;

public class ProfileRefreshRunnable implements Runnable {
    final ChessGameListProfileFragment fragment;

    public ProfileRefreshRunnable(ChessGameListProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChessGameListProfileFragment.refresh(fragment);
    }
}
