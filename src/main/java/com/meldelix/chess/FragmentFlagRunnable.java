package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;

/**
 * updates the game state of the fragment with the given flag
 */
public class FragmentFlagRunnable implements Runnable {

    final ChessGameFragment fragment;
    final boolean flag;

    public FragmentFlagRunnable(final ChessGameFragment fragment, final boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The flag is passed through unchanged to the fragment's game state update.
        fragment.updateGameState(flag);
    }
}
