package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameListClickListener implements ViewClickHandler {
	final GameListFragment fragment;

	public GameListClickListener(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onClick(View v) {
		// A pull on the list asks for a forced refresh, whichever view was tapped.
		fragment.onRefreshRequested();
	}
}
