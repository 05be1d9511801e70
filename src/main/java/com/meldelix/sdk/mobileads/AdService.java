package com.meldelix.sdk.mobileads;

import android.content.Context;

import com.meldelix.sdk.mobileads.config.ClientConfigOptions;

/**
 * A service of the ads library with the factory's life cycle: started with the library, paused and
 * resumed with the app, destroyed with the factory.
 */
public interface AdService {
    void start(Context context, AdsDelegate delegate, ClientConfigOptions clientOptions);

    void pause();

    void resume();

    void destroy();

    void setAdsDelegate(AdsDelegate delegate);
}
