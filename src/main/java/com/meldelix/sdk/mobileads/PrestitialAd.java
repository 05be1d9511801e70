package com.meldelix.sdk.mobileads;

/**
 * A full-screen ad shown before the app's first screen. A slot loads it at most once per its load
 * interval.
 */
public interface PrestitialAd {
    void setDelegate(PrestitialAdDelegate delegate);

    void precache();

    void showIfAvailable();

    void onPauseActivity();

    void onResumeActivity();

    void destroy();
}
