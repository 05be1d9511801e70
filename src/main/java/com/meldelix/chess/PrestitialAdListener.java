/*
 * Reacts to prestitial ad events for the game list. Loading notifies the fragment. Display, click,
 * failure and dismissal each log an ad_tracking event under the prestitial id set by
 * PrestitialAdRunnable, and skip, failure or dismissal clear that id. Load failures, skipped loads
 * and memory-threshold reports are ignored.
 */
package com.meldelix.chess;

import com.meldelix.sdk.mobileads.PrestitialAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class PrestitialAdListener implements PrestitialAdDelegate {
    /**
     * Set when the ad shows; click and dismiss events report milliseconds since then.
     */
    private long adShownTime;
    final GameListFragment fragment;

    public PrestitialAdListener(GameListFragment gameListFragment) {
        fragment = gameListFragment;
    }

    @Override
    public void onLoadedAd(String adSlot) {
        GameListFragment.onPrestitialLoaded(fragment);
    }

    @Override
    public void onFailedToLoadAd(String adSlot) {
    }

    @Override
    public void onDisplayedAd(String adSlot) {
        adShownTime = System.currentTimeMillis();

        ServiceLocator.getAnalytics().track("ad_tracking",
                "displayedPrestitial", "zade", GameListFragment.getPrestitialId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(adShownTime - GameListFragment.getPrestitialStartTime(fragment)),
                "4.9.1", true);
    }

    @Override
    public void onSkippedAd(String adSlot) {
        // A skip clears the id without logging an event.
        GameListFragment.setPrestitialId(fragment, null);
    }

    @Override
    public void onSkippedAdLoad(String s) {
    }

    @Override
    public void onFailedToDisplayAd(String adSlot) {
        // Failure time is measured from the attempt start, since the ad never displayed.
        ServiceLocator.getAnalytics().track("ad_tracking",
                "failedPrestitial", "zade", GameListFragment.getPrestitialId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - GameListFragment.getPrestitialStartTime(fragment)),
                "4.9.1", true);
        GameListFragment.setPrestitialId(fragment, null);
    }

    @Override
    public void onDismissedAd(String adSlot, boolean showNext) {
        ServiceLocator.getAnalytics().track("ad_tracking",
                "dismissedPrestitial", "zade", GameListFragment.getPrestitialId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - adShownTime),
                "4.9.1", true);
    	GameListFragment.setPrestitialId(fragment, null);
    }

    @Override
    public float getVolumeForAd(String s) {
        WFUserPreferences prefs = ManagerLocator.getUserManager().getUserPreferences();
        // Same volume rule as the incentivized ad: the louder of music and effects, divided by
        // 100.
        return ((float)Math.max(prefs.getMusicVolume(), prefs.getSoundEffectsVolume()) / 100.0f);
    }

    @Override
    public void onFailedMemoryThreshold(String s, String s1) {
    }

    @Override
    public void onClickedAd(String adSlot) {
        ServiceLocator.getAnalytics().track("ad_tracking",
                "clickedPrestitial", "zade", GameListFragment.getPrestitialId(fragment),
                ServiceLocator.getSessionTracker().getSessionId(), adSlot,
                Long.toString(System.currentTimeMillis() - adShownTime),
                "4.9.1", true);
    }

}
