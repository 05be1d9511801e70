/*
 * Sets a board fragment's root layout visibility when run, from two flags captured at
 * construction.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.ChessGameActivity;

public class BoardVisibilityRunnable implements Runnable {

    final ChessGameActivity activity;
    final GameBoardFragment fragment;
    final boolean visible;
    final boolean hideOnLoad;

    public BoardVisibilityRunnable(final ChessGameActivity activity, final GameBoardFragment fragment, final boolean visible, final boolean hideOnLoad) {
        this.activity = activity;
        this.fragment = fragment;
        this.visible = visible;
        this.hideOnLoad = hideOnLoad;
    }

    @Override
    public void run() {
        // Only visible=false with hideOnLoad=true gives GONE; visible=false with hideOnLoad=false
        // still shows the layout, and visible=true ignores hideOnLoad.
        fragment.rootLayout.setVisibility((!visible && hideOnLoad) ? View.GONE : View.VISIBLE);
    }
}
