/*
 * Receives interstitial ad events for the game activity, logs ad_tracking analytics and drives the
 * activity's loading state. Analytics durations are measured from activity.adStartTime, except on
 * dismissal, which is measured from this listener's lastDisplayTime. A click sets
 * activity.adInProgress; on dismissal that flag suppresses the review prompt and is then reset.
 * Load and display failures call setLoadingState(true, true), and a load failure also precaches
 * another ad.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.sdk.mobileads.InterstitialAdDelegate;
import com.meldelix.wfframework.datamodel.WFUserPreferences;

public class InterstitialAdListener implements InterstitialAdDelegate {
    final ChessGameActivity activity;
    /**
     * Millisecond timestamp of the latest display, used only as the start of the dismissal
     * duration.
     */
    long lastDisplayTime;

    /**
     * Method to initialize event handler with reference to activity.
     * @param activity - activity that's launching the ad
     */
    public InterstitialAdListener(ChessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadedAd(final String placement) {

    }

    @Override
    public void onSkippedAd(final String placement) {
        ServiceLocator.getAnalytics().logEvent("ad_tracking", "skippedInterstitial", "zade",
            activity.adRequestId, ServiceLocator.getTrackingInfo().getValue(),
            placement, Long.toString(System.currentTimeMillis() - activity.adStartTime),
            "4.9.1", true);

        activity.adRequestId = null;
    }

    @Override
    public void onFailedToLoadAd(final String placement) {
        activity.setLoadingState(true, true);
        activity.precacheAd();
    }

    @Override
    public void onFailedToDisplayAd(final String placement) {
        ServiceLocator.getAnalytics().logEvent("ad_tracking", "failedInterstitial", "zade",
            activity.adRequestId, ServiceLocator.getTrackingInfo().getValue(),
            placement, Long.toString(System.currentTimeMillis() - activity.adStartTime),
            "4.9.1", true);

        activity.adRequestId = null;
        activity.setLoadingState(true, true);
    }

    @Override
    public void onDisplayedAd(final String placement) {
        lastDisplayTime = System.currentTimeMillis();

        ServiceLocator.getAnalytics().logEvent("ad_tracking", "displayedInterstitial", "zade",
            activity.adRequestId, ServiceLocator.getTrackingInfo().getValue(),
            placement, Long.toString(lastDisplayTime - activity.adStartTime),
            "4.9.1", true);

        // Passes false while the ad is on screen, whereas the dismissal and failure callbacks pass
        // true, so display and dismissal bracket the ad's time on screen.
        activity.setLoadingState(false, true);
    }

    @Override
    public void onDismissedAd(final String placement, final boolean didComplete) {
        ServiceLocator.getAnalytics().logEvent("ad_tracking", "dismissedInterstitial", "zade",
            activity.adRequestId, ServiceLocator.getTrackingInfo().getValue(),
            placement, Long.toString(System.currentTimeMillis() - lastDisplayTime),
            "4.9.1", true);

        activity.adRequestId = null;
        activity.setLoadingState(true, true);

        // The review prompt appears only when no click was recorded since the last dismissal,
        // because onClickedAd sets adInProgress.
        if (!activity.adInProgress) {
            activity.maybePromptForReview();
        }

        // reset the pending ad setting
        activity.adInProgress = false;
    }

    @Override
    public void onClickedAd(final String placement) {
        // the ad was clicked, so set the pending ad load flag
        activity.adInProgress = true;

        ServiceLocator.getAnalytics().logEvent("ad_tracking", "clickedInterstitial", "zade",
            activity.adRequestId, ServiceLocator.getTrackingInfo().getValue(),
            placement, Long.toString(System.currentTimeMillis() - activity.adStartTime),
            "4.9.1", true);
    }

    @Override
    public void onFailedMemoryThreshold(final String placement, String tag) {

    }

    @Override
    public float getVolumeForAd(String ad) {
        WFUserPreferences prefs = ManagerLocator.getUserManager().getPreferences();
        // Uses the louder of the music and sound-effect volumes divided by 100; for example, music
        // 40 and effects 70 give 0.7f.
        return Math.max(prefs.getMusicVolume(), prefs.getSoundEffectsVolume()) / 100.0f;
    }
}
