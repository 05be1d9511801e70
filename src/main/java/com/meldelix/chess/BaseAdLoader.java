/*
 * Builds and dispatches an ad request. loadAd wraps the provider's query info and the config's ad
 * string in an AdInfo, builds an AdRequest from it and passes it to the subclass's requestAd. With
 * no provider, loadAd reports a query-not-found error through errorCallback, and requestAd is not
 * called.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

public abstract class BaseAdLoader implements AdLoader
{
    public Context context;
    public AdConfig adConfig;
    public AdQueryHolder adInfoProvider;
    public ErrorCallback errorCallback;

    public BaseAdLoader(Context context, AdConfig adConfig, AdQueryHolder adInfoProvider,
                        ErrorCallback errorCallback)
    {
        this.context = context;
        this.adConfig = adConfig;
        this.adInfoProvider = adInfoProvider;
        this.errorCallback = errorCallback;
    }

    public void loadAd(AdCallback callback)
    {
        if (adInfoProvider != null)
        {
            AdInfo queryAdInfo = new AdInfo(adInfoProvider.getQueryInfo(), adConfig.getAdString());
            requestAd(callback, new AdRequest.Builder().setAdInfo(queryAdInfo).build());
        }
        else
        {
            // Handle missing ad info provider
            errorCallback.handleError(AdError2.createQueryNotFoundError(adConfig));
        }
    }

    public abstract void requestAd(AdCallback callback, AdRequest adRequest);
}
