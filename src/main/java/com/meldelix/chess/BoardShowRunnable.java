/*
 * Makes the fragment's root layout visible when run, so the change can be deferred to whichever
 * thread or handler runs it.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class BoardShowRunnable implements Runnable {
    final ChessGameFragment fragment;

    /**
     * @brief constructor for setting field references
     */
    public BoardShowRunnable(final ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.rootLayout.setVisibility(View.VISIBLE);
    }
}
