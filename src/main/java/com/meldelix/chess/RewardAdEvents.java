/*
 * Rewarded ad lifecycle callbacks; errors carry the ad unit id.
 */
package com.meldelix.chess;

public interface RewardAdEvents {
    void onComplete();

    void onDismiss();

    void onError(String adUnitId);

    void onStart();
}
