// Stand-in for Facebook Audience Network: the rewarded video's load and show configuration builders.
package com.facebook.ads;

public class RewardedVideoAd implements FullScreenAd {
    public static class RewardedVideoAdLoadConfigBuilder implements Ad.LoadConfigBuilder {
        private String bid;

        @Override
        public RewardedVideoAdLoadConfigBuilder withBid(String bidPayload) {
            bid = bidPayload;
            return this;
        }

        @Override
        public Ad.LoadAdConfig build() {
            return new AdConfigs(bid);
        }
    }

    public static class RewardedVideoAdShowConfigBuilder implements FullScreenAd.ShowConfigBuilder {
        @Override
        public FullScreenAd.ShowAdConfig build() {
            return new AdConfigs(null);
        }
    }
}
