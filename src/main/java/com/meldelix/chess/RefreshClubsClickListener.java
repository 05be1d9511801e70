/*
 * Reloads the club list in the owning list fragment when its view is clicked; all of the reload
 * work stays in the fragment.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class RefreshClubsClickListener implements View.OnClickListener {
    final ChessClubsListFragment fragment;

    public RefreshClubsClickListener(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChessClubsListFragment.invokeReloadClubs(this.fragment);
    }

}
