/*
 * Debug button that runs the activity's guild creation when clicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugCreateGuildClickListener implements View.OnClickListener {
    final ChessDebugActivity activity;

    public DebugCreateGuildClickListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChessDebugActivity.runCreateGuild(activity);
    }
}
