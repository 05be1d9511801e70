/*
 * Handles a failed top-100 request by fetching the leaderboards again; no dialog is dismissed and
 * no toast is shown.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

class ShowTop100ErrorRunnable implements Runnable {
    final Top100ResultCallback owner;

    ShowTop100ErrorRunnable(Top100ResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChessLeaderboardFragment.fetchLeaderboards(owner.fragment);
    }
}
