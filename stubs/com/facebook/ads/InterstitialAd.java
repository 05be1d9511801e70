// Stand-in for Facebook Audience Network: the interstitial's load configuration builder.
package com.facebook.ads;

public class InterstitialAd implements FullScreenAd {
    public static class InterstitialAdLoadConfigBuilder implements Ad.LoadConfigBuilder {
        private String bid;

        @Override
        public InterstitialAdLoadConfigBuilder withBid(String bidPayload) {
            bid = bidPayload;
            return this;
        }

        @Override
        public Ad.LoadAdConfig build() {
            return new AdConfigs(bid);
        }
    }
}
