/*
 * Forwards news view events to the game list fragment. Page start and URL changes start loading,
 * loading changes update the loading state, retry and hide call updateHeader with true and false,
 * and hide also refreshes the layout.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameListLoadingListener implements NewsViewListener {
	final GameListFragment fragment;

	public GameListLoadingListener(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void onPageStart() {
		fragment.startPageLoad();
	}

	@Override
	public void onLoadingChanged(final boolean loading) {
		fragment.updateLoadingState();
	}

	@Override
	public void onRetry() {
		fragment.updateHeader(true);
	}

	@Override
	public void onHide() {
		// The view is gone before the list is redrawn.
		fragment.updateHeader(false);
		fragment.refreshLayout();
	}

	@Override
	public void onUrlChange(String url) {
		fragment.loadUrl(url);
	}

}
