/*
 * Handles taps on club list rows by making the fragment move focus off its search field and hide
 * the keyboard; the tapped position and id are not used.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

class ClubListItemClickListener implements AdapterView.OnItemClickListener {
    final ClubListResultCallback callback;

    ClubListItemClickListener(ClubListResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // if we're clicking a list item, get rid of the keyboard.
        callback.fragment.focusAndHideKeyboard(ChessClubsListFragment.getSearchEditText(callback.fragment));
    }
}
