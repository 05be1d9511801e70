/*
 * Asks the Facebook manager for the friend list; the reply goes to a FacebookRequestCallback,
 * which reaches the fragment through this object's field.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class FriendsRefreshRunnable implements Runnable {
	final GameListFragment fragment;

	public FriendsRefreshRunnable(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	public void run() {
		ManagerLocator.getFacebookManager().requestFriends(new FacebookRequestCallback(this));
    }
}
