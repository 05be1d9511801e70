/*
 * Hides the keyboard when the club search field loses focus, by passing that view to the
 * fragment's focusAndHideKeyboard; gaining focus does nothing.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class ClubsSearchFocusListener implements View.OnFocusChangeListener {
    final ChessClubsListFragment fragment;

    public ClubsSearchFocusListener(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // once this view loses focus the keyboard should disappear
            fragment.focusAndHideKeyboard(v);
        }
    }
}
