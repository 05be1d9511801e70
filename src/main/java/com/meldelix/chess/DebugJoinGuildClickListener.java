/*
 * Debug button that runs the activity's guild join when clicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugJoinGuildClickListener implements View.OnClickListener {
    final ChessDebugActivity activity;

    public DebugJoinGuildClickListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChessDebugActivity.runJoinGuild(activity);
    }
}
