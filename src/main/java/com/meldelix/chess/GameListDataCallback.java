/*
 * On success, casts the result to a list of users and asks the fragment to refresh its game list;
 * errors are dropped without any feedback.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.List;

public class GameListDataCallback implements ServiceCallback {
	final GameListFragment fragment;

	public GameListDataCallback(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onComplete(final Object result) {
		onFriendsLoaded((List<WFUser>) result);
	}

	@Override
    public void onError(ErrorCode code, String error) { }

    public void onFriendsLoaded(List<WFUser> suggested) {
		fragment.refreshGameList();
	}
}
