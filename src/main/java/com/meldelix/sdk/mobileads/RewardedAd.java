package com.meldelix.sdk.mobileads;

/**
 * A full-screen ad that credits the player once the ad network reports the reward.
 */
public interface RewardedAd extends InterstitialAd {
    /** The reward the offer promises, or null when the ad carries no offer. */
    String getReward();

    /** The offer's text, or null when the ad carries no offer. */
    String getOfferText();

    /** Tells the ad server that the offer was not shown to the player. */
    void offerNotShown();

    /** Tells the ad that its offer row is on screen. */
    void offerShown();
}
