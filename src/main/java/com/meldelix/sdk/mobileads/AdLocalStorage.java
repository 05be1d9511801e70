package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

/**
 * What the ads library keeps on the device between sessions.
 */
public interface AdLocalStorage {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void pause();

    void resume();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);
}
