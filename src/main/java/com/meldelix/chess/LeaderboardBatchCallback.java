/*
 * Takes a leaderboard batch result, stores the first board's reset date with the leaderboard
 * manager, and then redraws the list on the UI thread through LeaderboardBatchUiRunnable; errors
 * are ignored.
 */
package com.meldelix.chess;

import android.app.Activity;

import com.meldelix.wfframework.datamodel.WFLeaderboardBatchResult;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class LeaderboardBatchCallback implements ServiceCallback {
	final GameListFragment fragment;

	public LeaderboardBatchCallback(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onComplete(Object result) {
		handleBatchResult((WFLeaderboardBatchResult) result);
	}

	@Override
	public void onError(ErrorCode errorCode, String message) {
	}

	public void handleBatchResult(final WFLeaderboardBatchResult batchResult) {
		Activity activity = fragment.getActivity();
		// Without an activity, as when the fragment is detached, neither is the reset date stored
		// nor is the list redrawn.
		if (activity != null) {
			if (batchResult != null) {
				if (batchResult.getLeaderboardResults() != null 
						&& batchResult.getLeaderboardResults().size() > 0) {
					ManagerLocator.getLeaderboardManager().setResetDate(batchResult.getLeaderboardResults().get(0).getResetDate());
				}
			}
			activity.runOnUiThread(new LeaderboardBatchUiRunnable(this));	
		}
	}
}
