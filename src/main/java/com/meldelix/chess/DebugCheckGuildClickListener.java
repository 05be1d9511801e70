/*
 * Debug button that runs the activity's guild check when clicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugCheckGuildClickListener implements View.OnClickListener {
    final ChessDebugActivity activity;

    public DebugCheckGuildClickListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChessDebugActivity.runCheckGuild(activity);
    }
}
