/*
 * Reruns the club search on every change to the search text, resetting the paging offset to 0
 * first so results start from the first page. The before and after hooks do nothing.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class ClubSearchTextWatcher implements TextWatcher {
    final ChessClubsListFragment fragment;

    public ClubSearchTextWatcher(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ChessClubsListFragment.setOffset(this.fragment, 0);
        // The third argument is false here, whereas SearchClubsClickListener passes true.
        ChessClubsListFragment.invokeSearchClubs(this.fragment, s.toString(), false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
