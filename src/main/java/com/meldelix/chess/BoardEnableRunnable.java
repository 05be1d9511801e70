/*
 * Applies one visibility to the fragment's thinking header and one enabled flag to the board
 * engine and the undo and redo buttons, bundled so the change can be posted as a Runnable.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class BoardEnableRunnable implements Runnable {
    final ChessGameFragment fragment;
    final int visibility;
    final boolean enabled;

    public BoardEnableRunnable(final ChessGameFragment fragment, final int visibility, final boolean enabled) {
        this.fragment = fragment;
        this.visibility = visibility;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // update the header, the engine and the undo/redo buttons
        ChessGameFragment.getThinkingHeader(fragment).setVisibility(visibility);
        // One flag drives the engine and both buttons, so passing false disables all three
        // together.
        ChessGameFragment.getBoardController(fragment).getEngine().setEnabled(enabled);
        ChessGameFragment.getUndoButton(fragment).setEnabled(enabled);
        ChessGameFragment.getRedoButton(fragment).setEnabled(enabled);
    }
}
