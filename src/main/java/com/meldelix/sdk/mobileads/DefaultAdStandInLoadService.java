package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.util.AdLog;

/**
 * Keeps the stand-in ad load's state: it runs from its start, when the client options enable it,
 * until it is destroyed, and holds off while the app is paused.
 */
public class DefaultAdStandInLoadService implements AdStandInLoadService {
    private static final String LOG_TAG = DefaultAdStandInLoadService.class.getSimpleName();

    private final AdConfiguration mConfiguration;
    private AdsDelegate mDelegate;
    private boolean mStarted;
    private boolean mPaused;

    public DefaultAdStandInLoadService(AdConfiguration configuration) {
        mConfiguration = configuration;
    }

    @Override
    public void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions) {
        mDelegate = delegate;
        if (!mStarted && clientOptions != null && clientOptions.isStandInAdLoadEnabled()) {
            mStarted = true;
            AdLog.d(LOG_TAG, "Stand-in ad load started");
        }
    }

    public boolean isRunning() {
        return mStarted && !mPaused;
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
        mStarted = false;
        mDelegate = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate delegate) {
        mDelegate = delegate;
    }
}
