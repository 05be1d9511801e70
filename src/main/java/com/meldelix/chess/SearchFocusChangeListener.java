/*
 * Calls the fragment's onEmptyClick when the watched view loses focus; gaining focus does nothing.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final ChessClubsFragment fragment;
    public SearchFocusChangeListener(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            fragment.onEmptyClick();
        }
    }
}
