/*
 * On a successful refresh, tells the host view that the game list was updated, skipping this when
 * there is no host view; errors are ignored and the Void result carries no data.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class RefreshCompleteCallback implements ServiceCallback {
	final GameListFragment fragment;

	public RefreshCompleteCallback(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onComplete(final Object result) {
		onRefreshComplete((Void) result);
	}

	@Override
	public void onError(ErrorCode code, String error) {
	}

	public void onRefreshComplete(Void result) {
		if (fragment.getHostView() != null) {
			fragment.getHostView().onGameListUpdated(fragment);
		}
	}
}
