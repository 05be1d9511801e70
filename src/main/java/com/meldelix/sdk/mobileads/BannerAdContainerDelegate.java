package com.meldelix.sdk.mobileads;

/**
 * Hears when a banner's container is shown or hidden on screen.
 */
public interface BannerAdContainerDelegate {
    void onAdContainerVisible(AdContainer adContainer);

    void onAdContainerHidden(AdContainer adContainer);
}
