// Stand-in for Facebook Audience Network: the plain load and show configurations the builders make.
package com.facebook.ads;

class AdConfigs implements Ad.LoadAdConfig, FullScreenAd.ShowAdConfig {
    final String bidPayload;

    AdConfigs(String bidPayload) {
        this.bidPayload = bidPayload;
    }
}
