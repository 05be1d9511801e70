// Stand-in for Chartboost Helium: the interstitial's listener, the banner's events and show and close. A null error means success.
package com.chartboost.heliumsdk.ad;

import com.meldelix.chess.NamedPriority;

public interface InterstitialAdListener extends BannerAdListener {
    void didShow(String placementName, NamedPriority error);

    void didClose(String placementName, NamedPriority error);
}
