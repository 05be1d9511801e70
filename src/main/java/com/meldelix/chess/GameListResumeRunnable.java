/*
 * On resume, refreshes the game list with false only when a network is available, and on large
 * layouts refreshes the layout even when offline.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameListResumeRunnable implements Runnable {
	final GameListFragment fragment;

	public GameListResumeRunnable(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void run() {
		if (DeviceUtils.isNetworkAvailable(fragment.getContext())) {
			fragment.refreshGameList(false);
		}
		
		if (GameListFragment.isLargeLayout()) {
			fragment.refreshLayout();
		}
	}
}
