package com.meldelix.sdk.mobileads;

/**
 * Hears what happens to an {@link InterstitialAd}, by ad slot name. The display events come in a
 * form that also carries the placement id, which hands on to the plain form; a delegate overrides
 * whichever form it needs.
 */
public interface InterstitialAdDelegate {
    void onLoadedAd(String adSlotName);

    void onFailedToLoadAd(String adSlotName);

    void onSkippedAd(String adSlotName);

    float getVolumeForAd(String adSlotName);

    default void onDisplayedAd(String adSlotName) {
    }

    default void onFailedToDisplayAd(String adSlotName) {
    }

    default void onDismissedAd(String adSlotName, boolean didComplete) {
    }

    default void onClickedAd(String adSlotName) {
    }

    default void onFailedMemoryThreshold(String adSlotName, String requestId) {
    }

    default void onDisplayedAd(String adSlotName, String placementId) {
        onDisplayedAd(adSlotName);
    }

    default void onFailedToDisplayAd(String adSlotName, boolean isVideoAd, String placementId) {
        onFailedToDisplayAd(adSlotName);
    }

    default void onDismissedAd(String adSlotName, boolean didComplete, String placementId) {
        onDismissedAd(adSlotName, didComplete);
    }

    default void onClickedAd(String adSlotName, String placementId) {
        onClickedAd(adSlotName);
    }

    default void onFailedMemoryThreshold(String adSlotName, String requestId, String placementId) {
        onFailedMemoryThreshold(adSlotName, requestId);
    }
}
