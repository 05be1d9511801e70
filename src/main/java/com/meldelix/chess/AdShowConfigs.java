/*
 * Builds a rewarded video show config from the given builder and returns it as the full-screen ad
 * config type, adding no settings of its own.
 */
package com.meldelix.chess;

import com.facebook.ads.FullScreenAd;
import com.facebook.ads.RewardedVideoAd;

public final class AdShowConfigs {
    public static FullScreenAd.ShowAdConfig buildShowConfig(RewardedVideoAd.RewardedVideoAdShowConfigBuilder builder) {
        return builder.build();
    }
}
