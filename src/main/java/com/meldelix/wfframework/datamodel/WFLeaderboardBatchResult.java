/*
 * Pairs the leaderboard results of one batch with a map of board counts keyed by long ids. Both
 * are stored and returned as the same references the caller passed, with no copying.
 */
package com.meldelix.wfframework.datamodel;

import java.util.List;
import java.util.Map;

public class WFLeaderboardBatchResult {
    private Map<Long, Integer> mBoardsPlayed;
    private List<WFLeaderboardResult> mLeaderboardResults;

    public WFLeaderboardBatchResult(List<WFLeaderboardResult> leaderboardResults, Map<Long, Integer> boardsPlayed) {
        this.mBoardsPlayed = boardsPlayed;
        this.mLeaderboardResults = leaderboardResults;
    }

    public Map<Long, Integer> getBoardsPlayed() {
        return mBoardsPlayed;
    }

    public List<WFLeaderboardResult> getLeaderboardResults() {
        return mLeaderboardResults;
    }

}
