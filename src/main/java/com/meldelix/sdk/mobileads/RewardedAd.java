package com.meldelix.sdk.mobileads;

/**
 * A full-screen ad that credits the player once the ad network reports the reward.
 */
public interface RewardedAd extends InterstitialAd {
}
