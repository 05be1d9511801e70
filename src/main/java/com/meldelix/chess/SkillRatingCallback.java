/*
 * Fills one club member row's skill rating once ratings for all listed members arrive, picking
 * this row's user out of the returned map.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import java.util.Map;

class SkillRatingCallback implements InfoMapListener {
    final ClubMembersAdapter adapter;
    final long userId;
    final ClubMembersViewHolder holder;


    SkillRatingCallback(ClubMembersAdapter adapter, long userId, ClubMembersViewHolder holder) {
        this.adapter = adapter;
        this.userId = userId;
        this.holder = holder;
    }

    @Override
    public void onInfoMapLoaded(LongSparseArray<Map<String, String>> skillRatings) {
        if (skillRatings != null) {
            Map skillRating = skillRatings.get(userId);
            if (skillRating != null) {
                // The value is read as a Double and shown rounded to a whole number, e.g. 1523.6
                // shows as 1524.
                Double sr = (Double) skillRating.get("skill_rating");
                holder.skillRatingView.setText(String.format("%.0f", sr));
            }
        }
    }
}
