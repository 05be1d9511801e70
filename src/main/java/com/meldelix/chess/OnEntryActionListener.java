/*
 * Callback that receives the leaderboard entry whose action was clicked.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

public interface OnEntryActionListener {

    public void onEntryClick(WFLeaderboardEntry entry);
}
