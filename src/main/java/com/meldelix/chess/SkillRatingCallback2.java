/*
 * Receives the info maps loaded for playing-now users and appends each user's skill_rating, as an
 * int, to GameDialogs.skillRatings in id order.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import java.util.List;
import java.util.Map;

final class SkillRatingCallback2
        implements InfoMapListener {

    final List userIds;

    SkillRatingCallback2(List userIds) {
        this.userIds = userIds;
    }

    @Override
    public void onInfoMapLoaded(LongSparseArray<Map<String, String>> response) {
        if (response != null) {
            // At most three users are read, or four under rematch variant three.
            int totalPlayingNowUserToShow = 3;
            if (ChessAppConfig.isRematchVariantThree()) {
                totalPlayingNowUserToShow = 4;
            }
            Map currentUserInfo;
            Double successResult;
            for (int j = 0; j < totalPlayingNowUserToShow && j < userIds.size(); j++) {
                currentUserInfo = response.get(((Long) userIds.get(j)).longValue());
                if (currentUserInfo != null) {
                    // The value is read as a Double, and intValue drops the fraction, so 1500.7
                    // becomes 1500. A user with no entry adds nothing, so the ratings after it
                    // move up one index.
                    successResult = (Double) currentUserInfo.get("skill_rating");
                    GameDialogs.skillRatings.add(successResult.intValue());
                }
            }
        }
    }
}
