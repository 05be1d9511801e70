package com.meldelix.sdk.mobileads.mraid;

import android.content.Context;

import com.meldelix.sdk.mobileads.WebAdView;

/**
 * The web view of a rich (HTML) creative, placed inline in a banner or full screen.
 */
public class MRAIDWebView extends WebAdView {
    public enum PlacementType {
        Inline,
        Interstitial
    }

    private final PlacementType mPlacementType;

    public MRAIDWebView(Context context, PlacementType placementType) {
        super(context);
        mPlacementType = placementType;
    }

    public PlacementType getPlacementType() {
        return mPlacementType;
    }
}
