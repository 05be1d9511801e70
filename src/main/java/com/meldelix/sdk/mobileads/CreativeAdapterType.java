package com.meldelix.sdk.mobileads;

/**
 * The kind of creative adapter a mediator-specific factory is asked to build.
 */
public enum CreativeAdapterType {
    CreativeBannerAdapter,
    CreativeInterstitialAdapter,
    CreativeRewardedAdapter
}
