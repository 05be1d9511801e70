package com.meldelix.sdk.mobileads;

/**
 * A full-screen ad for one or more ad slots. It is loaded with {@link #precache()}, shown once,
 * then destroyed.
 */
public interface InterstitialAd {
    void setDelegate(InterstitialAdDelegate delegate);

    void setFacebookDelegate(FacebookDelegate facebookDelegate);

    void addTargetingParameter(String key, AdTargetingValue targetingValue);

    void removeTargetingParameter(String targetingKey);

    void removeAllTargetingParameters();

    void precache();

    boolean isLoaded();

    void show();

    void show(String placementId);

    void show(boolean preCachedOnly);

    void show(boolean preCachedOnly, String placementId);

    String getRequestId();

    String offerImageUrl();

    void onPauseActivity();

    void onResumeActivity();

    void destroy();
}
