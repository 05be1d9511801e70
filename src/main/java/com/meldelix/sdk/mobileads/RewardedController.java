package com.meldelix.sdk.mobileads;

import android.app.Activity;

/**
 * The controller of a rewarded ad slot. It loads and shows like an interstitial; the dismiss tells
 * the delegate whether the ad network reported the player's reward.
 */
public class RewardedController extends InterstitialController implements RewardedAd {

    public RewardedController(Activity activity, RewardedControllerParameters parameters) {
        super(activity, parameters);
    }

    @Override
    protected CreativeAdapterType getCreativeAdapterType() {
        return CreativeAdapterType.CreativeRewardedAdapter;
    }

    @Override
    public void notifyDelegateDismissedAd() {
        InterstitialAdDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onDismissedAd(getAdSlotName(), mRewardCreditGranted);
        }
    }
}
