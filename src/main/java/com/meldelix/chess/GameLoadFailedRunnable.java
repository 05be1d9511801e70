/*
 * Cleans up after a failed game load: it closes the refreshing dialog, ends any pull-to-refresh,
 * and logs a failed game_load event with a count of "1".
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameLoadFailedRunnable implements Runnable {
    final GameListFragment fragment;

    public GameLoadFailedRunnable(GameListFragment gameListFragment) {
        fragment = gameListFragment;
    }

    @Override
    public void run() {
    	fragment.hideRefreshingDialog();
        if (fragment.getHostView() != null && fragment.getHostView().getPullToRefreshAttacher() != null) {
            fragment.getHostView().getPullToRefreshAttacher().setRefreshComplete();
        }

        // As with a successful load, the first failure after a cold start clears the flag and is
        // tagged cold_start; later failures are tagged background.
        if (GameListFragment.isColdStart(fragment)) {
        	GameListFragment.setColdStart(fragment, false);
            // Game Load
            ServiceLocator.getAnalytics().track("server_performance_tracking", 
                    "game_load", "cold_start", "failed",
                    null, "1", null);
        } else {
            // Game Load
            ServiceLocator.getAnalytics().track("server_performance_tracking", 
                    "game_load", "background",
                    "failed", null, "1", null);
        }
    }
}
