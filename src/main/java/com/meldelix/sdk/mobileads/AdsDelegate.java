package com.meldelix.sdk.mobileads;

import androidx.annotation.NonNull;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

/**
 * The app's side of the ads library: credits earned from rewarded ads, the outcome of the ads
 * session start, impressions and the mediator start.
 */
public interface AdsDelegate {
    void processCredit(IncentivizedCredit credit);

    void sessionStartSuccessful(String sessionId, String message);

    void sessionStartFailure(String errorCode, String errorMessage);

    default void didTrackImpression(@NonNull MeldelixImpressionData data) {
    }

    default void didTrackImpressionData(MeldelixImpressionData data) {
    }

    default void mediatorSdkInitializationFinished(String mediator, String message) {
    }
}
