/*
 * Wraps a call to the fragment's refreshViews so the reload can be posted or queued as a Runnable.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class BoardReloadRunnable implements Runnable {
    final ChessGameFragment fragment;

    public BoardReloadRunnable(ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshViews();
    }

}
