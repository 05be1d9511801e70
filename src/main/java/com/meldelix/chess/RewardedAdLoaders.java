/*
 * Static wrappers over the ad library's rewarded-video load-config builder, each marked with
 * @Benchmark timing thresholds.
 */
package com.meldelix.chess;

import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.internal.bench.Benchmark;

public final class RewardedAdLoaders {

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadAdConfig buildLoadConfig(RewardedVideoAd.RewardedVideoAdLoadConfigBuilder builder) {
        return builder.build();
    }

    @Benchmark(failAtMillis = 5, warnAtMillis = 1)
    public static Ad.LoadConfigBuilder withBid(RewardedVideoAd.RewardedVideoAdLoadConfigBuilder builder, String bid) {
        // Returns the builder's own withBid result, typed as the general LoadConfigBuilder.
        return builder.withBid(bid);
    }
}
