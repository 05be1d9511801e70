/*
 * Appends the next page of clubs to the list adapter for LoadMoreClubsClickListener, keeping the
 * load-more button visible only while pages come back full. Failures are ignored.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

import java.util.List;

class LoadMoreClubsCallback implements MoveListListener {
    final LoadMoreClubsClickListener owner;

    LoadMoreClubsCallback(LoadMoreClubsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
    }

    @Override
    public void onMovesLoaded(List<GuildInfo> guilds) {
        // A page of exactly 25 means more may follow. Unlike ClubsPageCallback, this does not
        // reassign the button's click listener.
        if (guilds.size() == 25) {
            ChessClubsListFragment.getLoadMoreButton(this.owner.fragment).setVisibility(0);
        }
        else {
            ChessClubsListFragment.getLoadMoreButton(this.owner.fragment).setVisibility(8);
        }
        ChessClubsListFragment.getClubsAdapter(this.owner.fragment).addClubs(guilds);
    }
}
