// Stand-in for Chartboost Helium: a rewarded ad; as the interstitial, and it reports its reward ("1") before the close.
package com.chartboost.heliumsdk.ad;

public class RewardedAd extends InterstitialAd {
    private String customData;

    public RewardedAd(String placementName, RewardedAdListener listener) {
        super(placementName, listener);
    }

    /** Kept for the server-side reward check, which needs the ad network. */
    public void setCustomData(String customData) {
        this.customData = customData;
    }

    @Override
    protected void onShown() {
        ((RewardedAdListener) listener).didReceiveReward(getPlacementName(), "1");
    }
}
