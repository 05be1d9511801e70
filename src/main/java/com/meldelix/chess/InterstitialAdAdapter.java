/*
 * Adapts interstitial ads to the shared fullscreen adapter. loadAd passes the request to
 * InterstitialAd.load along with the load callback of an InterstitialLoadHandler. show displays
 * the current ad, or reports a not-loaded error through errorCallback when ad is null.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdAdapter extends FullscreenAdAdapter<InterstitialAd> {

    public InterstitialAdAdapter(Context appContext, AdSettings adUnit, AdUnit2 adUnit2, ErrorCallback errorCallback,
            AdLoadListener adLoadSuccess) {
        super(appContext, adUnit2, adUnit, errorCallback);
        // The handler is built once per adapter and receives both the success listener and this
        // adapter; every loadAd call reuses its load callback.
        this.loadListener = new InterstitialLoadHandler(adLoadSuccess, this);
    }

    @Override
    public void show(Activity activity) {
        if (ad != null) {
            ((InterstitialAd) ad).show(activity);
        } else {
            errorCallback.handleError(AdError2.createAdNotLoadedError(adUnit));
        }
    }

    @Override
    public void loadAd(AdRequest request, AdCallback callback) {
        InterstitialAd.load(appContext, adUnit.getAdUnitId(), request, ((InterstitialLoadHandler) loadListener).getLoadCallback());
    }
}
