package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.view.View;

import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.LineItem;

/**
 * Loads and shows the creative of one line item, and tells its {@link CreativeAdapterDelegate}
 * what happened.
 */
public interface CreativeAdapter {
    void loadAd(Context context);

    void showAd(AdContainer container);

    void showDirectAd();

    void showDirectAd(String activityClassName);

    void destroyAd();

    AdValidation validateAd();

    View getContent();

    AdContent getAdContent();

    void requestClose();

    void doExplicitClick();

    boolean isSafeToRotate();

    boolean isSafeToReuse();

    boolean isAdTranslucent();

    boolean isDirect();

    void onCallerActivityResume();

    void onCallerActivityPause();

    void onReusedAd(LineItem ad);

    void onCloseAllowedChanged();

    void onAdVisible();

    void onAdHidden();

    void showToast(String text, int duration);

    String getNetworkType();

    String getNetworkRequestID();

    String getNetworkName();

    String getAdGroupId();

    String getAdGroupName();

    String getCountry();

    String getPrecision();

    Double getRevenue();

    Long getBannerAdSize();

    /** The ad unit format the network reported, or null to tell it from the size. */
    String getAdUnitFormat();

    int getWidth();

    int getHeight();

    void clearRevenueData();
}
