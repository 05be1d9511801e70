package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugEditorActionListener implements TextView.OnEditorActionListener {
    final ChessDebugActivity activity;

    public DebugEditorActionListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's Search action runs the profile search and consumes the event; any
        // other action falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ChessDebugActivity.runSearchProfile(activity);
            return true;
        }
        return false;
    }
}
