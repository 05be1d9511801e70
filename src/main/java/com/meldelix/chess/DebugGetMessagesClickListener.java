/*
 * Debug button that fetches messages through the debug activity when clicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugGetMessagesClickListener implements View.OnClickListener {
    final ChessDebugActivity activity;

    public DebugGetMessagesClickListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChessDebugActivity.runGetMessages(activity);
    }
}
