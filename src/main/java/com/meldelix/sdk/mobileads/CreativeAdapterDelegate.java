package com.meldelix.sdk.mobileads;

import android.view.View;

/**
 * What a {@link CreativeAdapter} reports to the ad slot controller that owns it.
 */
public interface CreativeAdapterDelegate {
    void onCreatedView(View view, CreativeAdapter adapter);

    void onLoadedAd(CreativeAdapter adapter);

    void onFailedToLoadAd(CreativeAdapter adapter, String errorMessage);

    void onViewShown();

    void onViewHidden();

    void onIncentivizedAdCredit();

    void onClickedAd(CreativeAdapter adapter);

    void onCreativeAdapterRequestClose(CreativeAdapter adapter);

    boolean isCloseAllowed();

    void setCloseAllowed();

    void restartCloseDelay();

    void resumeCloseDelayTimer();

    void pauseCloseDelayTimer();

    void onDirectAdClosed(CreativeAdapter adapter);

    void onDisplayedDirectAd(CreativeAdapter adapter);

    void onFailedToDisplayDirectAd(CreativeAdapter adapter);

    void handleSerialW2EProceed();

    void disableWebViewInteraction();

    boolean openURL(String url);

    float getVolumeForAd();

    void onAdCollapsed();

    void onAdResized();

    void onReceivedIlrd();
}
