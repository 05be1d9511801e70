/*
 * Second step of the members load: the Long value of each entry in the ratings map is collected as
 * a user id, then the rating service loads info for those ids. The original map and an empty list
 * go to RatingsSortCallback, which fills and sorts that list. On failure the error is logged and
 * the members adapter is cleared.
 */
package com.meldelix.chess;

import android.support.v4.util.Pair;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ClubRatingsCallback extends RequestCallback<Map<String, Long>> {
    final ClubMembersFetchCallback parent;

    ClubRatingsCallback(ClubMembersFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorDetails) {
        Log.e(ChessClubsFragment.getLogTag(), errorCode.toString() + errorDetails);
        ChessClubsFragment.getMembersAdapter(this.parent.fragment).setClubs(null);
    }

    @Override
    public void onSuccess(int requestId, Map<String, Long> ratings) {
        final List<Long> userIds = new ArrayList();
        for (String nextId : ratings.keySet()) {
            // Values, not keys, are collected, in the map's iteration order.
            userIds.add(ratings.get(nextId));
        }
        final ArrayList<Pair<Long, Double>> infos = new ArrayList();
        ChessSession.getRatingService().loadInfoMap(userIds, new RatingsSortCallback(this, ratings, infos));
    }

    /**
     * Progress updates are ignored; only the final success or failure acts.
     */
    @Override
    public void onProgress(int result, int requestId, int status, boolean error, boolean partial, Map<String, Long> object) {
    }
}
