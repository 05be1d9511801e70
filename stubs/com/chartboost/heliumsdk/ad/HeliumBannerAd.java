// Stand-in for Chartboost Helium: the banner view, a plain placeholder; it keeps its placement, size and listener, and caches at once when loaded. No revenue is ever reported.
package com.chartboost.heliumsdk.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.meldelix.chess.KeywordStore;

public class HeliumBannerAd extends FrameLayout implements HeliumAd {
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
    private final KeywordStore keywords = new KeywordStore();
    private BannerAdListener listener;
    private boolean shouldFireListeners = true;

    public HeliumBannerAd(Context context, String placementName, b size, BannerAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.size = size;
        this.listener = listener;
    }

    @Override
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

    @Override
    public KeywordStore getKeywords() {
        return keywords;
    }

    /** The placeholder banner caches at once. */
    @Override
    public void load() {
        if (listener != null) {
            listener.didCache(placementName, null);
        }
    }

    @Override
    public void destroy() {
        a();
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
