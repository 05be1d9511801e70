package com.meldelix.sdk.mobileads;

/**
 * Receives the ads library's tracking calls, one field per level of the app's tracking taxonomy.
 */
public interface AdsTrackDelegate {
    void makeTrackCall(String counter, String kingdom, String phylum, String clazz, String family,
                       String genus, String value, String milestone);
}
