package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.os.HandlerThread;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

/**
 * The library's settings, with the defaults the ad slots use until the ad engine's line items give
 * their own values.
 */
public class DefaultAdConfiguration implements AdConfiguration {
    public static final int DEFAULT_MAX_BANNER_LINE_ITEMS = 5;
    public static final int DEFAULT_MAX_INTERSTITIAL_LINE_ITEMS = 5;
    public static final int DEFAULT_BANNER_ROTATION_INTERVAL_SECONDS = 30;
    public static final int DEFAULT_PRESTITIAL_LOAD_INTERVAL_SECONDS = 300;
    public static final int DEFAULT_PROVIDER_TIMEOUT_SECONDS = 10;

    private final HandlerThread mHandlerThread;
    private AdRemoteService mRemoteService;
    private AdReportService mReportService;
    private ClientConfigOptions mOptions;
    private AdsDelegate mDelegate;
    private boolean mUpdating;
    private boolean mPaused;

    public DefaultAdConfiguration(HandlerThread handlerThread) {
        mHandlerThread = handlerThread;
    }

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        mDelegate = delegate;
        mOptions = clientOptions;
    }

    @Override
    public void beginUpdatingConfig() {
        mUpdating = true;
    }

    @Override
    public void pause() {
        mPaused = true;
    }

    @Override
    public void resume() {
        mPaused = false;
    }

    @Override
    public void destroy() {
        mUpdating = false;
        mRemoteService = null;
        mReportService = null;
        mDelegate = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void setRemoteService(AdRemoteService remoteService) {
        mRemoteService = remoteService;
    }

    @Override
    public void setReportService(AdReportService reportService) {
        mReportService = reportService;
    }

    @Override
    public AdRemoteService getRemoteService() {
        return mRemoteService;
    }

    @Override
    public AdReportService getReportService() {
        return mReportService;
    }

    @Override
    public int getMaxBannerLineItems() {
        return DEFAULT_MAX_BANNER_LINE_ITEMS;
    }

    @Override
    public int getMaxInterstitialLineItems() {
        return DEFAULT_MAX_INTERSTITIAL_LINE_ITEMS;
    }

    @Override
    public int getDefaultBannerRotationInterval() {
        return DEFAULT_BANNER_ROTATION_INTERVAL_SECONDS;
    }

    @Override
    public int getDefaultPrestitialLoadIntervalSeconds() {
        return DEFAULT_PRESTITIAL_LOAD_INTERVAL_SECONDS;
    }

    @Override
    public int getProviderTimeout() {
        return DEFAULT_PROVIDER_TIMEOUT_SECONDS;
    }

    /**
     * A failed prestitial load is tried again only when the client asked for continued loading.
     */
    @Override
    public boolean shouldRetryPrestitialLoad() {
        return mOptions != null && mOptions.isContinueLoadingEnabled();
    }

    public boolean isUpdating() {
        return mUpdating && !mPaused;
    }
}
