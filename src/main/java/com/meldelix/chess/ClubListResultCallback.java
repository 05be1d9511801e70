/*
 * Fills the club list once clubs arrive: gives them to the adapter, attaches the row click
 * listener, hides the progress spinner, makes the footer clickable and shows the load-more button.
 * A failure changes nothing in the UI.
 */
package com.meldelix.chess;

import android.view.View;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

import java.util.List;

public class ClubListResultCallback implements MoveListListener {
    final ChessClubsListFragment fragment;

    public ClubListResultCallback(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorMessage, JsonObject jsonObject) {
    }

    @Override
    public void onMovesLoaded(List<GuildInfo> infoList) {
        ChessClubsListFragment.getClubsAdapter(fragment).setClubs(infoList);
        // A new click listener is set on every load, replacing the one set before.
        ChessClubsListFragment.getClubsListView(fragment).setOnItemClickListener(new ClubListItemClickListener(this));
        ChessClubsListFragment.getProgressSpinner(fragment).setVisibility(View.GONE);
        ChessClubsListFragment.getFooterLayout(fragment).setClickable(true);
        ChessClubsListFragment.getLoadMoreButton(fragment).setVisibility(View.VISIBLE);
    }
}
