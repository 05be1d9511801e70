/*
 * Reacts to rewarded ad events for the game list. Each ad update gets a fresh tracking id and,
 * when the fragment holds an ad row and is ready, re-places that row just below the create-game
 * header. Later events log ad_tracking entries under that id, and failure or dismissal clears it.
 */
package com.meldelix.chess;

import com.meldelix.sdk.mobileads.IncentivizedAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.gamelist.GameListBuilder;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.UUID;

public class IncentivizedAdListener implements IncentivizedAdDelegate {
	/**
	 * Set on display; click and dismiss report milliseconds since this time.
	 */
	private long adShownTime;
	final GameListFragment fragment;

	public IncentivizedAdListener(GameListFragment gameListFragment) {
		fragment = gameListFragment;
	}

    @Override
    public void onAdUpdated(String adSlot) {
        GameListFragment.setIncentivizedId(fragment, UUID.randomUUID().toString());
        if (GameListFragment.getIncentivizedItem(fragment) != null && fragment.isReadyForAd()) {
            // With the header found at index 2, any old ad row is removed and the ad inserted at
            // 3; with no header (-1) nothing is inserted and neither offerShown nor offerNotShown
            // runs.
            int newPosition = fragment.adapter.indexOfType(GameListBuilder.CellType.GAME_CREATE_HEADER);
            if (newPosition >= 0) {
                fragment.adapter.removeItemOfType(GameListBuilder.CellType.INCENTIVIZED_AD);
                fragment.adapter.addItem(GameListFragment.getIncentivizedItem(fragment), newPosition + 1);
                GameListFragment.getOfferController(fragment).offerShown();
                fragment.adapter.notifyDataSetChanged();
            }
        } else if (!fragment.isReadyForAd()) {
        	GameListFragment.getOfferController(fragment).offerNotShown();
        }

        ServiceLocator.getAnalytics().track("ad_tracking",
                "w2ePrompt", "zade", GameListFragment.getIncentivizedId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), WFApplication.getInstance().getIncentivizedAdSlotName(), null, 
                "4.9.1", true);
    }

    @Override
    public void onDisplayedAd(String adSlot) {
        adShownTime = System.currentTimeMillis();

        // Display latency is measured from the incentivized start time, whereas click and dismiss
        // measure from display.
        ServiceLocator.getAnalytics().track("ad_tracking",
                "w2eDisplayed", "zade", GameListFragment.getIncentivizedId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - GameListFragment.getIncentivizedStartTime(fragment)),
                "4.9.1", true);
    }

    @Override
    public void onFailedToDisplayAd(String adSlot) {
        ServiceLocator.getAnalytics().track("ad_tracking",
                "w2eFailed", "zade", GameListFragment.getIncentivizedId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - GameListFragment.getIncentivizedStartTime(fragment)),
                "4.9.1", true);
        GameListFragment.setIncentivizedId(fragment, null);
    }

    @Override
    public void onDismissedAd(String adSlot, boolean completed) {
        ServiceLocator.getAnalytics().track("ad_tracking",
                "w2eDismissed", "zade", GameListFragment.getIncentivizedId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - adShownTime),
                "4.9.1", true);
    	GameListFragment.setIncentivizedId(fragment, null);
    }

    @Override
    public void onClickedAd(String adSlot) {
        ServiceLocator.getAnalytics().track("ad_tracking",
                "w2eClicked", "zade", GameListFragment.getIncentivizedId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - adShownTime),
                "4.9.1", true);
    }

    @Override
    public float getVolumeForAd(String s) {
        WFUserPreferences prefs = ManagerLocator.getUserManager().getUserPreferences();
        // The louder of music and effects volume, divided by 100: music 40 and effects 70 give
        // 0.7.
        return ((float)Math.max(prefs.getMusicVolume(), prefs.getSoundEffectsVolume()) / 100.0f);
    }
}
