/*
 * Runnable that switches the game fragment between ready and not ready. A true flag hides the
 * unfocused layer, marks the board ready and polls the pending-action queue until it is empty,
 * running each action. A false flag shows the layer and marks the board not ready, leaving queued
 * actions in place. Views are refreshed in both cases.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class FragmentVisibilityTask implements Runnable {
    final ChessGameFragment fragment;
    final boolean visible;

    public FragmentVisibilityTask(ChessGameFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void run() {
        ChessGameFragment.getUnfocusedLayer(this.fragment).setVisibility(this.visible ? View.GONE : View.VISIBLE);
        ChessGameFragment.setBoardReady(this.fragment, this.visible);

        if (this.visible) {
            Runnable action = (Runnable) ChessGameFragment.getPendingActions(this.fragment).poll();
            while (action != null) {
                action.run();
                action = (Runnable) ChessGameFragment.getPendingActions(this.fragment).poll();
            }
        }

        this.fragment.refreshViews();
    }
}
