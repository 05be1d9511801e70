/*
 * Shows one page of club results in the list fragment: depending on the append flag it either
 * replaces the adapter's clubs or appends to them. The load-more button is shown, with the
 * fragment's refresh listener attached, only when the page holds exactly 25 clubs. Failures are
 * ignored.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

import java.util.List;

public class ClubsPageCallback implements MoveListListener {
    final boolean append;
    final ChessClubsListFragment fragment;

    public ClubsPageCallback(ChessClubsListFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
    }

    @Override
    public void onMovesLoaded(List<GuildInfo> guilds) {
        // Exactly 25 clubs is a full page, so more may follow; 24 hides the button. 0 is
        // View.VISIBLE and 8 is View.GONE.
        if (guilds.size() == 25) {
            ChessClubsListFragment.getLoadMoreButton(this.fragment).setVisibility(0);
            ChessClubsListFragment.getLoadMoreButton(this.fragment).setOnClickListener(ChessClubsListFragment.getRefreshListener(this.fragment));
        }
        else {
            ChessClubsListFragment.getLoadMoreButton(this.fragment).setVisibility(8);
        }
        if (this.append) {
            ChessClubsListFragment.getClubsAdapter(this.fragment).addClubs(guilds);
        }
        else {
            ChessClubsListFragment.getClubsAdapter(this.fragment).setClubs(guilds);
        }
    }
}
