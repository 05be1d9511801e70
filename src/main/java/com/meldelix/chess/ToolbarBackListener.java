/*
 * Routes a toolbar click to the activity's onBackPressed, so the toolbar button behaves like the
 * system back key.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.ChessGameActivity;

public class ToolbarBackListener implements View.OnClickListener {
    final ChessGameActivity activity;

    public ToolbarBackListener(final ChessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.onBackPressed();
    }
}
