/*
 * Pairs a rewarded ad with reward callbacks and exposes fixed ad and load callback objects. A
 * listener can be attached later through setListener, though nothing here reads it.
 */
package com.meldelix.chess;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdHolder {
    public AdCallback listener;
    /**
     * Both callbacks are anonymous subclasses that override nothing, so each event gets the
     * library base class behavior.
     */
    public RewardedAdCallback adCallback = new RewardedAdCallback() {};
    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {};
    public RewardedAd rewardedAd;
    public RewardCallbacks rewardCallbacks;

    public RewardedAdHolder(RewardedAd rewardedAd, RewardCallbacks rewardCallbacks) {
        this.rewardedAd = rewardedAd;
        this.rewardCallbacks = rewardCallbacks;
    }

    public RewardedAdCallback getAdCallback() {
        return adCallback;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return loadCallback;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
