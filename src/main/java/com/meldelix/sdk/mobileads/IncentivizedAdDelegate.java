package com.meldelix.sdk.mobileads;

/**
 * Hears what happens to a {@link RewardedAd}. A loaded ad is an updated offer: the list places
 * its offer row then. A failed load or a skipped ad leaves the offer as it was.
 */
public interface IncentivizedAdDelegate extends InterstitialAdDelegate {
    void onAdUpdated(String adSlotName);

    @Override
    default void onLoadedAd(String adSlotName) {
        onAdUpdated(adSlotName);
    }

    @Override
    default void onFailedToLoadAd(String adSlotName) {
    }

    @Override
    default void onSkippedAd(String adSlotName) {
    }
}
