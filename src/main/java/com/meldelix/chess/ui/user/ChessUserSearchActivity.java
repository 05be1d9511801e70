package com.meldelix.chess.ui.user;

import android.view.View;

import com.meldelix.wfframework.ui.user.UserSearchActivity;

/**
 * Modifies behaviour of default user searching. Keeps the search field visible and hides the empty
 * view whenever the search field is shown.
 */
public class ChessUserSearchActivity extends UserSearchActivity {
    @Override
    public void expandSearch() {
        // Runs after the parent, so these two visibility settings are the ones left in place.
        super.expandSearch();
        searchEditText.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
}
