/*
 * Restores the leaderboard's scroll position after a refresh. Top-100 views scroll to the top, and
 * the others center on the user's own rank.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

public class LeaderboardRefreshRunnable implements Runnable {
    final ChessLeaderboardFragment fragment;

    public LeaderboardRefreshRunnable(ChessLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any view outside the top-100 subset, such as MyRankSkill, centers on the user's rank.
        if (!ChessLeaderboardFragment.getViewType(fragment).isTop100Subset()) {
            ChessLeaderboardFragment.centerMyRank(fragment);
        } else {
            ChessLeaderboardFragment.scrollToTop(fragment);
        }
    }
}
