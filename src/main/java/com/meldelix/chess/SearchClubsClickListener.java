/*
 * Runs a club search with the search field's current text when the view is clicked, passing true
 * where the text watcher passes false.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class SearchClubsClickListener implements View.OnClickListener {
    final ChessClubsListFragment fragment;

    public SearchClubsClickListener(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChessClubsListFragment.invokeSearchClubs(this.fragment, ChessClubsListFragment.getSearchEditText(this.fragment).getText().toString(), true);
    }

}
