/*
 * Holds showable ads keyed by placement and displays them on the main thread, reporting a no-ad
 * error through the supplied callback when a placement has none. Signal collection is delegated to
 * adLoader, which must be assigned before collectSignals is called.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdProvider implements AdProvider {
    public ErrorCallback errorListener;
    /**
     * ConcurrentHashMap rejects null keys, so showAd with a null placement throws instead of
     * reaching the error path.
     */
    public Map<String, Showable> adsByPlacement = new ConcurrentHashMap<>();
    public Showable currentAd;
    public SignalCollector adLoader;

    public BaseAdProvider(ErrorCallback onErrorListener) {
        this.errorListener = onErrorListener;
    }

    @Override
    public void showAd(final Activity activity, String adUnitId, final String placement) {
        // Show the ad.
        Showable ad = adsByPlacement.get(placement);
        if (ad == null) {
            errorListener.handleError(AdError2.createNoAdError(placement, adUnitId, "Could not find ad for placement '" + placement + "'."));
            return;
        }
        this.currentAd = ad;
        // Showing is posted to the main thread, so showAd returns before the ad is displayed, and
        // the runnable reads currentAd when it runs.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                currentAd.show(activity);
            }
        });
    }

    @Override
    public void collectSignals(Context context, String[] placements, String[] types, SignalsCollectionListener listener) {
        adLoader.collectSignals(context, placements, types, listener);
    }
}
