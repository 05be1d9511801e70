/*
 * Replaces the list adapter's clubs with the search results, showing the load-more button when at
 * least one club came back and hiding it for an empty result. Failures are ignored.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

import java.util.List;

public class SearchClubsCallback implements MoveListListener {
    final ChessClubsListFragment fragment;

    public SearchClubsCallback(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
    }

    @Override
    public void onMovesLoaded(List<GuildInfo> guilds) {
        // Unlike the page callbacks, any non-empty result shows the button, not only a full page
        // of 25.
        if (guilds.size() > 0) {
            ChessClubsListFragment.getLoadMoreButton(this.fragment).setVisibility(0);
        }
        else {
            ChessClubsListFragment.getLoadMoreButton(this.fragment).setVisibility(8);
        }
        ChessClubsListFragment.getClubsAdapter(this.fragment).setClubs(guilds);
    }
}
