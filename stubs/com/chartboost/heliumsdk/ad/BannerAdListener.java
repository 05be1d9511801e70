// Stand-in for Chartboost Helium: the banner's listener. A null error means success.
package com.chartboost.heliumsdk.ad;

import com.meldelix.chess.NamedPriority;

import java.util.HashMap;

public interface BannerAdListener {
    void didCache(String placementName, NamedPriority error);

    void didRecordImpression(String placementName);

    void didClick(String placementName, NamedPriority error);

    void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);
}
