// Stand-in for Facebook Audience Network: an ad and its load configuration.
package com.facebook.ads;

public interface Ad {
    interface LoadAdConfig {
    }

    interface LoadConfigBuilder {
        LoadConfigBuilder withBid(String bidPayload);

        LoadAdConfig build();
    }
}
