package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

/**
* on Android, an editor action virtually mapps to Enter/Submit button, similar to that on the physical keyboard
*/
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ChessClubsFragment fragment;

    public SearchEditorActionListener(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME Send action sends the input. Returning false for any other action leaves it
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            ChessClubsFragment.sendChatInput(this.fragment);
            handled = true;
        }
        return handled;
    }
}
