package com.meldelix.sdk.mobileads;

import android.view.View;

/**
 * The place on screen a creative adapter shows its creative in.
 */
public interface AdContainer {
    void showAd(View adView);

    void showCloseButton();

    void hideCloseButton();
}
