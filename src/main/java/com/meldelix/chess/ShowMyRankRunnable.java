/*
 * Runs on the UI thread after a my-rank result arrives. It loads the my-rank view whose score type
 * matches subsetType, then dismisses the transitioning progress dialog.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

class ShowMyRankRunnable implements Runnable {
    final MyRankResultCallback owner;

    ShowMyRankRunnable(MyRankResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An empty or unmatched subsetType loads no view, but the dialog below is still dismissed.
        if (!TextUtils.isEmpty(owner.subsetType)) {
            if (owner.subsetType.equals(LeaderboardRepository.getMonthlyWinsLeaderboardId())) {
                ChessLeaderboardFragment.loadViewResult(owner.fragment, LeaderboardType.MyRankMonthWins);
            } else if (owner.subsetType.equals(LeaderboardRepository.getCountryRankLeaderboardId())) {
                ChessLeaderboardFragment.loadViewResult(owner.fragment, LeaderboardType.MyRankSkill);
            }
        }
        owner.fragment.dismissDialogOnUiThread(DialogKey.LeaderboardFragment_Transitioning.ordinal());
    }
}
