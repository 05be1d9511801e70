// Stand-in for Chartboost Helium: the rewarded ad's listener, the interstitial's events and the reward.
package com.chartboost.heliumsdk.ad;

public interface RewardedAdListener extends InterstitialAdListener {
    void didReceiveReward(String placementName, String reward);
}
