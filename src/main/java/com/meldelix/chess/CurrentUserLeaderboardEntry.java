/*
 * Wraps the current user as a leaderboard entry that carries only the user id and display name,
 * with -1 for every numeric field and null for both object fields.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;
import com.meldelix.wfframework.datamodel.WFUser;

class CurrentUserLeaderboardEntry extends WFLeaderboardEntry {
    public CurrentUserLeaderboardEntry(WFUser currentUser) {
        super(
                currentUser.getUserId(),
                -1,
                -1,
                -1,
                -1,
                -1,
                null,
                null,
                currentUser.getDisplayName()
             );
    }
}
