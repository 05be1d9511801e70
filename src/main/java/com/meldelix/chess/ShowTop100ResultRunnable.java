/*
 * Runs on the UI thread after a top-100 result arrives. It records the leaderboard's reset date,
 * then loads the top-100 view whose score type matches subsetType.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

class ShowTop100ResultRunnable implements Runnable {
    final Top100ResultCallback owner;
    final WFLeaderboardResult result;

    ShowTop100ResultRunnable(Top100ResultCallback owner, WFLeaderboardResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // The reset date is updated only when both the result and its entry list are non-null;
        // otherwise the manager is not touched.
        if (result != null && result.getLeaderboardEntries() != null) {
            ManagerLocator.getLeaderboardManager().setResetDate(result.getResetDate());
        }
        // An empty or unmatched subsetType loads no view.
        if (!TextUtils.isEmpty(owner.subsetType)) {
            if (owner.subsetType.equals(LeaderboardRepository.getMonthlyWinsLeaderboardId())) {
                ChessLeaderboardFragment.loadViewResult(owner.fragment, LeaderboardType.Top100MonthWins);
            } else if (owner.subsetType.equals(LeaderboardRepository.getCountryRankLeaderboardId())) {
                ChessLeaderboardFragment.loadViewResult(owner.fragment, LeaderboardType.Top100Skill);
            }
        }
    }
}
