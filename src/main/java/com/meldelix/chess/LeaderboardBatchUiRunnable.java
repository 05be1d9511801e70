/*
 * Runs on the UI thread to redraw the list adapter after a leaderboard batch and, if a host view
 * exists, tells it the game list changed.
 */
package com.meldelix.chess;

class LeaderboardBatchUiRunnable implements Runnable {
	final LeaderboardBatchCallback owner;

	LeaderboardBatchUiRunnable(LeaderboardBatchCallback callback) {
		owner = callback;
	}

	@Override
	public void run() {
		owner.fragment.adapter.notifyDataSetChanged();
        if (owner.fragment.getHostView() != null) {
            owner.fragment.getHostView().onGameListUpdated(owner.fragment);
        }
	}
}
