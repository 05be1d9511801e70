package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.os.HandlerThread;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

/**
 * The library's storage on the device. It also keeps the details of the last banner and the last
 * full-screen ad the player saw, for the app to ask about.
 */
public class DefaultAdLocalStorage implements AdLocalStorage {
    private static final AdImpressionDetails NO_IMPRESSION = new AdImpressionDetails(null, null, null, null);

    private static volatile AdImpressionDetails sLastBannerDetails;
    private static volatile AdImpressionDetails sLastFullScreenDetails;

    private final AdConfiguration mConfiguration;
    private final HandlerThread mHandlerThread;
    private Context mContext;
    private AdsDelegate mDelegate;

    public DefaultAdLocalStorage(AdConfiguration configuration, HandlerThread handlerThread) {
        mConfiguration = configuration;
        mHandlerThread = handlerThread;
    }

    public static AdImpressionDetails getLastBannerAdImpressionDetails(Context context) {
        AdImpressionDetails details = sLastBannerDetails;
        return details == null ? NO_IMPRESSION : details;
    }

    public static void setLastBannerAdImpressionDetails(Context context, AdImpressionDetails details) {
        sLastBannerDetails = details;
    }

    public static AdImpressionDetails getLastFullScreenAdImpressionDetails(Context context) {
        AdImpressionDetails details = sLastFullScreenDetails;
        return details == null ? NO_IMPRESSION : details;
    }

    public static void setLastFullScreenAdImpressionDetails(Context context, AdImpressionDetails details) {
        sLastFullScreenDetails = details;
    }

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        mContext = context;
        mDelegate = delegate;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        mContext = null;
        mDelegate = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
    }
}
