/*
 * Static helpers that hand back the rewarded video API's own builders for load and show ad
 * configurations.
 */
package com.meldelix.chess;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.RewardedVideoAdApi;

public final class RewardedVideoConfigs {

    public static Ad.LoadConfigBuilder buildLoadConfig(RewardedVideoAdApi api) {

        return api.buildLoadAdConfig();
    }

    public static FullScreenAd.ShowConfigBuilder buildShowConfig(RewardedVideoAdApi api) {

        return api.buildShowAdConfig();
    }
}
