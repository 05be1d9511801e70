/*
 * Reloads club chat and then reposts itself on the fragment's handler after 5000 ms, so one run
 * keeps polling until it is removed from that handler.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class ClubRefreshTask implements Runnable {
    final ChessClubsFragment fragment;

    public ClubRefreshTask(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ChessClubsFragment.reloadChat(this.fragment);
        // Rescheduling after the reload means each delay counts from when the reload call returns.
        ChessClubsFragment.getHandler(this.fragment).postDelayed(this, 5000);
    }

}
