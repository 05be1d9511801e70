/*
 * Wraps a rewarded ad. loadAd starts a load that reports to the listener's load callback. show
 * displays the loaded ad with the listener's reward listener. The listener is built from the event
 * callback and this wrapper. Calling show with no ad set reports an ad-not-loaded error through
 * errorCallback instead.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardedAdWrapper extends BaseAdWrapper<RewardedAd> {

    public RewardedAdWrapper(Context context, AdFactory adFactory, AdConfig adConfig, ErrorCallback errorCallback, AdEventCallback eventCallback) {
        super(context, adConfig, adFactory, errorCallback);
        this.listener = new RewardedAdCallbacks(eventCallback, this);
    }

    @Override
    public void show(Activity activity) {
        RewardedAd rewardedAd = (RewardedAd) this.ad;
        if (rewardedAd != null) {
            rewardedAd.show(activity, ((RewardedAdCallbacks) this.listener).getRewardListener());
        } else {
            this.errorCallback.handleError(ErrorMapper.createAdNotLoadedError(this.adConfig));
        }
    }

    @Override
    public void loadAd(AdRequest adRequest, AdCallback adCallback) {
        RewardedAd.load(this.context, this.adConfig.getAdUnitId(), adRequest, ((RewardedAdCallbacks) this.listener).getLoadCallback());
    }
}
