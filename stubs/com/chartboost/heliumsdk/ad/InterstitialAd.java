// Stand-in for Chartboost Helium: an interstitial that caches at once as a placeholder; showing it reports shown, an impression, then closed. No revenue is ever reported.
package com.chartboost.heliumsdk.ad;

import android.os.Handler;
import android.os.Looper;

import com.meldelix.chess.KeywordStore;

public class InterstitialAd implements HeliumAd {
    private final String placementName;
    private final KeywordStore keywords = new KeywordStore();
    protected InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(String placementName, InterstitialAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    @Override
    public String getPlacementName() {
        return placementName;
    }

    @Override
    public KeywordStore getKeywords() {
        return keywords;
    }

    @Override
    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.didCache(placementName, null);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.didShow(placementName, null);
                listener.didRecordImpression(placementName);
                onShown();
                if (listener != null) {
                    listener.didClose(placementName, null);
                }
            }
        });
    }

    /** Called after the impression, before the close. */
    protected void onShown() {
    }

    /** Drops the listener: no callback comes after this. */
    @Override
    public void destroy() {
        ready = false;
        listener = null;
    }

    private void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    event.run();
                }
            }
        });
    }
}
