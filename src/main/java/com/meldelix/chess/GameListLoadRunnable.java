/*
 * Applies a finished load result to the game list fragment. After refreshing public user data and
 * closing the refreshing dialog, test mode and an incomplete first sync just reload games. The
 * normal path instead logs load timing, ends pull-to-refresh, may poll a suggested player, shows
 * any pending invite and pending moves, and stamps the load time.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameListLoadRunnable implements Runnable {
	final GameListFragment fragment;
	final FriendData loadResult;

	public GameListLoadRunnable(GameListFragment gameListFragment, FriendData data) {
		fragment = gameListFragment;
		loadResult = data;
	}

	public void run() {
        if (loadResult.loaded) {
        	GameListFragment.setShowProgress(fragment, true);
        }

		ManagerLocator.getUserManager().refreshPublicUserData();
		fragment.hideRefreshingDialog();
		if (ManagerLocator.getGameManager().isTestMode()) {
			fragment.reloadGames();
			if (GameListFragment.isLargeLayout()) {
				// Set only on large layouts; true when activeIds is non-null and non-empty, so an
				// empty set gives false.
				fragment.hasGames = loadResult.activeIds != null && loadResult.activeIds.size() > 0;					
			}
		} else if (GameListFragment.isFirstSyncIncomplete()) {
			fragment.reloadGames();				
			if (GameListFragment.isLargeLayout()) {
				fragment.hasGames = loadResult.activeIds != null && loadResult.activeIds.size() > 0;					
			}
		} else {
            if (!GameListFragment.hasLoadedGames(fragment)) {
                if (WFApplication.getInstance().isPushNotificationsEnabled()) {
                    fragment.showPushPrompt();
                }
            }

			GameListFragment.setRefreshing(fragment, true);
			Context context = fragment.getContext();
			// Whole seconds since the request began, truncated by integer division: 2,900 ms
			// becomes "2".
			String elapsedTime = String.valueOf((System.currentTimeMillis() - GameListFragment.getRequestStartTime(fragment)) / 1000);
			String connType = AppInfo.getNetworkType(context);
			String appVer = AppInfo.getVersionName(context);
			// The cold-start flag is cleared on first use, so only one load is tagged cold_start
			// and later loads are tagged background.
			if (GameListFragment.isColdStart(fragment)) {
				GameListFragment.setColdStart(fragment, false);
				// Game Load
				ServiceLocator.getAnalytics().track("server_performance_tracking", 
				        "game_load", "cold_start", connType,
				        appVer, elapsedTime, null);
			} else {
				// Game Load
				ServiceLocator.getAnalytics().track("server_performance_tracking", 
				        "game_load", "background", connType, 
				        appVer, elapsedTime, null);
			}
			if (fragment.getHostView() != null && fragment.getHostView().getPullToRefreshAttacher() != null) {
			    fragment.getHostView().getPullToRefreshAttacher().setRefreshComplete();
			}

	        if (!GameListFragment.isLargeLayout() && fragment.isFragmentActive()) {
	        	// On small active layouts, suggested ids together with an empty board list start
	        	// polling the first suggested player's game.
	        	if (loadResult.suggestedIds != null && (loadResult.suggestedIds.size() > 0) 
	        			&& loadResult.boards != null && (loadResult.boards.size() == 0)) {
	        		Long playerId = loadResult.suggestedIds.iterator().next();
	        		PollScheduler.getInstance().pollGame(context, playerId);
	        	}
	        }

			// Clearing the pending flag first makes the invite check run once per pending load;
			// either the fragment's games or this load's active ids count.
			if (loadResult.loaded && GameListFragment.hasPendingLoad(fragment)) {
				GameListFragment.setPendingLoad(fragment, false);
				fragment.showInviteIfNeeded(fragment.hasGames || (loadResult.activeIds != null && loadResult.activeIds.size() > 0));
			}
			if (loadResult.suggestedIds != null && !loadResult.suggestedIds.isEmpty()) {
				fragment.onPendingMovesLoaded(loadResult.suggestedIds);
			}

			GameListFragment.setLastLoadTime(fragment, System.currentTimeMillis());
		}
	}
}
