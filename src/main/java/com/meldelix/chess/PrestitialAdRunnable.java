/*
 * Closes the progress dialog and, if the fragment allows a prestitial, gives it a new random id
 * and start time, logs an attempt event and shows the loaded ad.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.UUID;

public class PrestitialAdRunnable implements Runnable {
	final GameListFragment fragment;

	public PrestitialAdRunnable(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

	@Override
	public void run() {
		fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_Progress.ordinal());
		if (GameListFragment.isPrestitialAllowed(fragment)) {
			// The id and start time are set before the ad is shown because PrestitialAdListener
			// reads both when logging display and failure.
			GameListFragment.setPrestitialId(fragment, UUID.randomUUID().toString());
			GameListFragment.setPrestitialStartTime(fragment, System.currentTimeMillis());
			ServiceLocator.getAnalytics().track("ad_tracking",
					"attemptPrestitial", "zade", GameListFragment.getPrestitialId(fragment),
					ServiceLocator.getSessionTracker().getSessionId(), WFApplication.getInstance().getPrestitialAdSlotName(), null,
					"4.9.1", true);
			// Shows the loaded prestitial. The remaining attempt events come through
			// PrestitialAdListener.
			AdHelper.showPrestitial(GameListFragment.getPrestitialAd(fragment));
		}
	}
}
