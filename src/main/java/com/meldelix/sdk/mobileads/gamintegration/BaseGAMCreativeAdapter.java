package com.meldelix.sdk.mobileads.gamintegration;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.BaseCreativeAdapter;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.amazon.MeldelixGAMAmazonPrebidFetcher;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Map;

/**
 * Shared GAM logic: the ad request, the revenue GAM reports for the shown ad, and the steps the
 * {@link BiddingController} runs when Amazon prebid is on.
 */
public abstract class BaseGAMCreativeAdapter extends BaseCreativeAdapter {
    private static final String LOG_TAG = BaseGAMCreativeAdapter.class.getSimpleName();
    private static final String GAM_PREFIX = "G";
    private static final String[] PRECISIONS = {"UNKNOWN", "ESTIMATED", "PUBLISHER_PROVIDED", "PRECISE"};

    /** The paid event of the shown ad, or null before GAM reported one. */
    protected AdValue mRevenueData;

    public BaseGAMCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService) {
        this(lineItem, delegate, reportService, null);
    }

    public BaseGAMCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService,
                                  AdConfiguration adConfiguration) {
        super(lineItem, delegate, reportService, null, adConfiguration);
    }

    /** Makes the GAM objects of a fresh load; a format that keeps none has nothing to make. */
    public void initializeAd() {
    }

    /** Asks Amazon for bids on this ad; a format without prebid gets none. */
    public void loadBidsForAmazon(MeldelixGAMAmazonPrebidFetcher.FetcherCallback callback) {
        callback.onResult(null);
    }

    /** Loads the ad with the bids Amazon gave, or none; a format without prebid can't. */
    public void loadAdForBidding(Map<String, String> biddingExtra) {
        if (mDelegate != null) {
            mDelegate.onFailedToLoadAd(this, "bidding is not supported for this format");
        }
    }

    /** GAM handles the clicks on its ads itself. */
    @Override
    public void doExplicitClick() {
        AdLog.d(LOG_TAG, "Explicit click not supported by GAM creative adapters");
    }

    /**
     * The request for this ad. The stand-in GAM request takes no custom targeting, so bids are
     * only logged.
     */
    protected AdManagerAdRequest createGAMRequest(Map<String, String> biddingExtra) {
        if (biddingExtra != null && !biddingExtra.isEmpty()) {
            AdLog.d(LOG_TAG, "Bidding extras for " + getVic() + ": " + biddingExtra.keySet());
        }
        return new AdManagerAdRequest.Builder().build();
    }

    /**
     * "G" and the simple name of the mediation adapter that served the ad.
     */
    protected String getNetworkType(String mediationAdapterClassName) {
        if (mediationAdapterClassName == null) {
            return GAM_PREFIX;
        }
        int dot = mediationAdapterClassName.lastIndexOf('.');
        return GAM_PREFIX + mediationAdapterClassName.substring(dot + 1);
    }

    /**
     * Full-screen GAM ads are shown by GAM itself.
     */
    @Override
    public boolean isDirect() {
        return getAdSlotType() != LineItem.AdSlotType.Banner;
    }

    @Override
    public Double getRevenue() {
        return mRevenueData == null ? null : mRevenueData.getValueMicros() / 1000000.0;
    }

    @Override
    public String getPrecision() {
        if (mRevenueData == null) {
            return null;
        }
        int type = mRevenueData.getPrecisionType();
        return type >= 0 && type < PRECISIONS.length ? PRECISIONS[type] : Integer.toString(type);
    }

    @Override
    public void clearRevenueData() {
        mRevenueData = null;
    }
}
