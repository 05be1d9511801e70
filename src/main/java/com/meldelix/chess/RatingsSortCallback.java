/*
 * Final step of the members load: pairs each member's user id with the "skill_rating" from the
 * loaded info, sorts the pairs with ChessClubsFragment.pairComparator, and gives the sorted user
 * ids to the members adapter. A null info result leaves the adapter unchanged. Fields use raw
 * types and are cast back when read.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pair;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

class RatingsSortCallback implements InfoMapListener {
    /**
     * Starts as the empty list from ClubRatingsCallback and is filled here.
     */
    final List infos;
    final ClubRatingsCallback callback;
    final Map ratings;

    RatingsSortCallback(ClubRatingsCallback callback, Map ratings, List infos) {
        this.callback = callback;
        this.ratings = ratings;
        this.infos = infos;
    }

    @Override
    public void onInfoMapLoaded(LongSparseArray<Map<String, String>> ratings) {
        if (ratings != null) {
            for (String nextId : (Set<String>) this.ratings.keySet()) {
                // Info is looked up by the Long value under each key, the same ids
                // ClubRatingsCallback requested.
                Map nextInfo = (Map) ratings.get(((Long) this.ratings.get(nextId)).longValue());
                // Members with no loaded info are left out of the final list.
                if (nextInfo != null) {
                    Double nextRating = (Double) nextInfo.get("skill_rating");
                    Pair<Long, Double> userInfo = new Pair<>((Long) this.ratings.get(nextId), nextRating);
                    this.infos.add(userInfo);
                }
            }
            // With ratings 1200, 1500 and 1350, the order becomes 1500, 1350, 1200.
            Collections.sort(this.infos, ChessClubsFragment.pairComparator);
            List<Long> userIds = new ArrayList<>();
            for (Pair<Long, Double> nextInfo : (List<Pair<Long, Double>>) this.infos) {
                userIds.add(nextInfo.first);
            }
            ChessClubsFragment.getMembersAdapter(this.callback.parent.fragment).setClubs(userIds);
        }
    }
}
