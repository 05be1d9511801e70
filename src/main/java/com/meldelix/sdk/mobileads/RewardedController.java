package com.meldelix.sdk.mobileads;

import android.app.Activity;

import com.meldelix.sdk.mobileads.util.AdLog;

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

    /** Like offerImageUrl, the ad engine's replies carry no offer data. */
    @Override
    public String getReward() {
        return null;
    }

    @Override
    public String getOfferText() {
        return null;
    }

    @Override
    public void offerNotShown() {
        getReportService().reportUnfulfilled(getAdSlotName(), getRequestId(), null, "offer not shown");
    }

    @Override
    public void offerShown() {
        AdLog.d("RewardedController", "Offer shown for " + getAdSlotName());
    }

    @Override
    public void notifyDelegateDismissedAd() {
        InterstitialAdDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.onDismissedAd(getAdSlotName(), mRewardCreditGranted);
        }
    }
}
