/*
 * Static wrappers around the interstitial load-config builder. One adds a bid string; the other
 * builds the final config and carries Benchmark thresholds of 1 and 5 milliseconds.
 */
package com.meldelix.chess;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.internal.bench.Benchmark;

public final class InterstitialAdHelper
{
    @Benchmark(warnAtMillis = 1, failAtMillis = 5)
    public static Ad.LoadAdConfig buildLoadConfig(InterstitialAd.InterstitialAdLoadConfigBuilder builder)
    {
        return builder.build();
    }

    public static Ad.LoadConfigBuilder withBid(InterstitialAd.InterstitialAdLoadConfigBuilder builder, String bid)
    {
        return builder.withBid(bid);
    }
}
