package com.meldelix.sdk.mobileads;

/**
 * The banner of a {@link BannerView}: it loads and rotates ads while its container is visible.
 */
public interface BannerAd {
    void setDelegate(BannerAdDelegate delegate);

    void setFacebookDelegate(FacebookDelegate delegate);

    void doExplicitClick();

    void disableWebViewInteraction();

    void destroy();
}
