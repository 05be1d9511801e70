package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

/**
 * The ads library's settings: limits and intervals of the ad slots, and the services the slots use.
 */
public interface AdConfiguration {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void pause();

    void resume();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);

    void beginUpdatingConfig();

    void setRemoteService(AdRemoteService remoteService);

    void setReportService(AdReportService reportService);

    AdRemoteService getRemoteService();

    AdReportService getReportService();

    int getMaxBannerLineItems();

    int getMaxInterstitialLineItems();

    int getDefaultBannerRotationInterval();

    int getDefaultPrestitialLoadIntervalSeconds();

    int getProviderTimeout();

    boolean shouldRetryPrestitialLoad();
}
