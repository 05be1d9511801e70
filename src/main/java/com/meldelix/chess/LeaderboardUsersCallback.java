/*
 * Stores users fetched for leaderboard rows in the repository's user cache and redraws the list.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class LeaderboardUsersCallback extends RequestCallback<List<WFUser>> {
    final ChessLeaderboardFragment fragment;

    public LeaderboardUsersCallback(ChessLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int requestId, int total, int complete, boolean cached, boolean success, List<WFUser> data) {
    }

    /**
     * Each user is cached by id before the adapter is told to refresh, so redrawn rows can read
     * them. An empty list only triggers the refresh.
     */
    @Override
    public void onSuccess(int requestId, List<WFUser> result) {
        for (WFUser user : result) {
            ChessSession.getLeaderboardRepository().getUserCache().put(user.getUserId(), user);
        }
        // With no adapter there is nothing to redraw, but the cache is still filled.
        if (ChessLeaderboardFragment.getAdapter(fragment) != null) {
            ChessLeaderboardFragment.getAdapter(fragment).notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {

    }
}
