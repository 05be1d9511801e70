// Stand-in for Chartboost Helium: what every Helium ad (banner, interstitial, rewarded) answers to.
package com.chartboost.heliumsdk.ad;

import com.meldelix.chess.KeywordStore;

public interface HeliumAd {
    String getPlacementName();

    KeywordStore getKeywords();

    void load();

    void destroy();
}
