/*
 * Passes the captured LongSparseArray to the fragment's onGamesUpdated when run, so the update can
 * be queued and delivered later on whichever thread runs it.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class PendingMovesRunnable implements Runnable {
    final ChessGameFragment fragment;
    final LongSparseArray moves;

    public PendingMovesRunnable(final ChessGameFragment fragment, final LongSparseArray moves) {
        this.fragment = fragment;
        this.moves = moves;
    }

    @Override
    public void run() {
        fragment.onGamesUpdated(moves);
    }
}
