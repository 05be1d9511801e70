package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * The reward credits the ads library owes the player. A credit stays queued until the app reports
 * that it processed it.
 */
public interface IncentivizedCreditQueue {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void pause();

    void resume();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);

    void onCreditProcessed(IncentivizedCredit credit);
}
