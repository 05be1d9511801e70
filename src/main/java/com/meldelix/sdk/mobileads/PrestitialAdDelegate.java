package com.meldelix.sdk.mobileads;

/**
 * Hears what happens to a {@link PrestitialAd}, by ad slot name.
 */
public interface PrestitialAdDelegate {
    void onLoadedAd(String adSlotName);

    void onFailedToLoadAd(String adSlotName);

    void onSkippedAd(String adSlotName);

    void onSkippedAdLoad(String adSlotName);

    void onDisplayedAd(String adSlotName);

    void onFailedToDisplayAd(String adSlotName);

    void onDismissedAd(String adSlotName, boolean didComplete);

    void onClickedAd(String adSlotName);

    void onFailedMemoryThreshold(String message, String adSlotName);

    float getVolumeForAd(String adSlotName);
}
