/*
 * Turns an ad impression's revenue and details into a MeldelixImpressionData and hands it to the
 * one AdsDelegate stored in the singleton. The delegate must be set through initialize before send
 * for anything to be delivered, since impressions are dropped while it is null. send moves the
 * work onto the shared service thread pool, so delegate callbacks arrive off the caller's thread.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.execution.ServiceThreadPoolExecutor;

public class MeldelixAdsImpressionTracker {

    private static MeldelixAdsImpressionTracker mInstance;
    private static String FIRST_PARTY_PROVIDER_ID = "meldelix";
    private AdsDelegate mDelegate;

    public static MeldelixAdsImpressionTracker getInstance()
    {
        if (mInstance == null) {  mInstance = new MeldelixAdsImpressionTracker(); }
        return mInstance;
    }

    private MeldelixAdsImpressionTracker() { }

    public void initialize(AdsDelegate delegate)
    {
        mDelegate = delegate;
    }

    public void send(final Double revenue, final AdImpressionDetails adImpressionDetails)
    {
        ServiceThreadPoolExecutor.getSharedThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                triggerClientWithIlrd(revenue, adImpressionDetails);
            }
        });

    }

    public void triggerClientWithIlrd(Double revenue, AdImpressionDetails adImpressionDetails)
    {
        MeldelixImpressionData meldelixImpressionData = new MeldelixImpressionData(revenue, adImpressionDetails);

        if (mDelegate != null) {
            // Only impressions whose provider id matches "meldelix", ignoring case, also get
            // didTrackImpression; every impression gets didTrackImpressionData.
            if (FIRST_PARTY_PROVIDER_ID.equalsIgnoreCase(adImpressionDetails.getProviderId())) {
                mDelegate.didTrackImpression(meldelixImpressionData);
            }
            mDelegate.didTrackImpressionData(meldelixImpressionData);
        }
    }

}
