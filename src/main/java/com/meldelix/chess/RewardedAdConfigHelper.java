package com.meldelix.chess;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.RewardedInterstitialAdApi;

/**
 * Static wrappers that forward to the "_2" builder methods of the given API and return their
 * result unchanged.
 */
public final class RewardedAdConfigHelper {

    /**
     * Returns the load config builder from the given {@link RewardedInterstitialAdApi}.
     */
    public static Ad.LoadConfigBuilder buildLoadConfig(final RewardedInterstitialAdApi api) {
        return api.buildLoadAdConfig_2();
    }

    /**
     * Returns the show config builder from the given {@link RewardedInterstitialAdApi}.
     */
    public static FullScreenAd.ShowConfigBuilder buildShowConfig(final RewardedInterstitialAdApi api) {
        return api.buildShowAdConfig_2();
    }
}
