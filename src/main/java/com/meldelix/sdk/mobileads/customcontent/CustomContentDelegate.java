package com.meldelix.sdk.mobileads.customcontent;

/**
 * Receives the custom content the ad engine selected for a custom content slot.
 */
public interface CustomContentDelegate {
    void onCustomContentLoaded(String slotName, String payload);

    void onCustomContentFailed(String slotName, String errorMessage);
}
