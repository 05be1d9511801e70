package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

/**
 * Keyboard handler that sends the debug message when the send action key is pressed.
 * The search action key runs the profile search.
 */
public class DebugEditorActionListener implements OnEditorActionListener {
    final ChessDebugActivity activity;

    public DebugEditorActionListener(ChessDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event){
        // Only the keyboard's Search action runs the profile search and consumes the event; any
        // other action falls through to the send check below.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ChessDebugActivity.runProfileSearch(activity);
            return true;
        }
        boolean result = false;
        // Only IME_ACTION_SEND is consumed. Any other action returns false and is not handled
        // here.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            result = true;
            ChessDebugActivity.runSendMessage(activity);
        }
        return result;
    }
}
