package com.meldelix.sdk.mobileads;

/**
 * Hears what happens to a banner, by ad slot name.
 */
public interface BannerAdDelegate {
    void onLoadedAd(String adSlotName);

    void onDisplayedAd(String adSlotName);

    void onClickedAd(String adSlotName);

    void onFailedAd(String adSlotName);

    void onFailedMemoryThreshold(String adSlotName, String message);

    float getVolumeForExpandedBannerAd(String adSlotName);
}
