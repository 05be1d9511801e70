/*
 * Loads rewarded and interstitial ads by wrapping each in an adapter built from the cache entry
 * for its ad unit id, then running the load through ThreadHelper.execute. An adapter is put into
 * loadedAds only from its onAdLoaded callback, keyed by the same ad unit id used for the cache
 * lookup.
 */
package com.meldelix.chess;

import android.content.Context;

/**
 * Loads rewarded and interstitial ads and keeps the loaded ones by ad unit id.
 */
public class AdLoaderProvider extends BaseAdProvider {

    /** The cache. */
    public AdCache cache;

    /**
     * Instantiates a new ad loader provider.
     *
     * @param errorListener the error listener
     */
    public AdLoaderProvider(ErrorCallback errorListener) {
        super(errorListener);
        cache = new AdCache();
        // The loader is given this same cache instance, the one the load methods read from.
        adLoader = new CachedAdLoader(cache);
    }

    @Override
    public void loadRewardedAd(Context context, final AdUnit2 adUnit, RewardedAdListener callback) {
        // The wrapper is built on the calling thread with whatever the cache holds for this id at
        // that moment.
        final RewardedAdWrapper wrapper = new RewardedAdWrapper(context, cache.get(adUnit.getAdUnitId()), adUnit, errorListener, callback);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                wrapper.load(new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        loadedAds.put(adUnit.getAdUnitId(), wrapper);
                    }
                });
            }
        });

    }

    @Override
    public void loadInterstitialAd(Context context, final AdUnit2 adUnit, InterstitialAdListener callback) {
        // Same flow as the rewarded case, with an interstitial adapter registered under the ad
        // unit id.
        final InterstitialAdAdapter adapter = new InterstitialAdAdapter(context, cache.get(adUnit.getAdUnitId()), adUnit, errorListener, callback);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                adapter.load(new AdCallback() {
                    @Override
                    public void onAdLoaded() {
                        loadedAds.put(adUnit.getAdUnitId(), adapter);
                    }
                });
            }
        });


    }
}
