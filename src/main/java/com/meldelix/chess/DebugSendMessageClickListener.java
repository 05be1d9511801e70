/*
 * Debug button that sends the debug message through the activity when clicked.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugSendMessageClickListener implements View.OnClickListener {
    final ChessDebugActivity activity;

    public DebugSendMessageClickListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChessDebugActivity.runSendMessage(activity);
    }
}
