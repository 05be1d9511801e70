// Stand-in for Chartboost Helium: the banner view; it keeps its placement, size and listener for the Helium code that loads it.
package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class HeliumBannerAd extends FrameLayout {
    /** Banner sizes (obfuscated name the code uses). */
    public enum b {
        STANDARD, MEDIUM, LEADERBOARD
    }

    /** Banner sizes (public name the code uses). */
    public enum HeliumBannerSize {
        STANDARD, MEDIUM, LEADERBOARD
    }

    private final String placementName;
    private final b size;
    private Object listener;
    private boolean shouldFireListeners = true;

    /** The listener is the type the caller's Helium code declares; the stand-in only keeps it. */
    public HeliumBannerAd(Context context, String placementName, b size, Object listener) {
        super(context);
        this.placementName = placementName;
        this.size = size;
        this.listener = listener;
    }

    public String getPlacementName() {
        return placementName;
    }

    public b getSize() {
        return size;
    }

    @SuppressWarnings("unchecked")
    public <L> L getHeliumBannerAdListener() {
        return (L) listener;
    }

    /** Whether the listener is told of auto-refreshed loads; false once the banner is cleared. */
    public boolean getShouldFireListeners() {
        return shouldFireListeners;
    }

    /** Destroys the banner. */
    public void a() {
        b();
        removeAllViews();
    }

    /** Clears its callbacks. */
    public void b() {
        listener = null;
        shouldFireListeners = false;
    }
}
