package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * Makes the ads of the library and owns the services they share.
 */
public interface AdFactory {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void startStandInAdLoad(Context context, AdsDelegate delegate);

    void pause();

    void resume();

    boolean isPaused();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);

    AdConfiguration getConfiguration();

    IncentivizedCreditQueue getIncentivizedCreditQueue();

    BannerView createBannerView(Activity activity, String slotName, int adWidth, int adHeight);

    InterstitialAd createInterstitialAd(Activity activity, String slotName);

    InterstitialAd createInterstitialAd(Activity activity, String... slotNames);

    PrestitialAd createPrestitialAd(Activity activity, String slotName);

    RewardedAd createRewardedAd(Activity activity, String slotName);

    void loadCustomContent(Activity activity, CustomContentDelegate userDelegate, String customContentSlotName);

    void completeActivity(Context context, IncentivizedCredit credit, CompleteActivityListener listener);

    void addGlobalContextParameter(String key, AdTargetingValue value);

    void removeGlobalContextParameter(String key);

    void removeAllGlobalContextParameters();

    void setAdEngineUrlOverride(String adEngineUrl);
}
