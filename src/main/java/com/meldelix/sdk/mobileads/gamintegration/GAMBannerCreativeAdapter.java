/*
 * Adapts an Ad Manager banner view to the SDK's creative adapter contract. loadAd stores the
 * context and then either starts an Amazon prebid round through BiddingController or loads
 * directly; the direct path builds a fresh AdManagerAdView, sizes it, attaches a listener and
 * loads a request from createGAMRequest. Listener callbacks forward load, failure and click events
 * to the delegate and send expand, click and collapse reports to the report service, while paid
 * events store revenue in mRevenueData. The single view field is shared by the getters for network
 * type, request ID and size, which return null while no view exists, and loadAdForBidding needs a
 * view already created, as initializeAd does.
 */
package com.meldelix.sdk.mobileads.gamintegration;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.ClientId;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.amazon.MeldelixGAMAmazonPrebidFetcher;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.BannerAdSizes;
import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

import java.util.Locale;
import java.util.Map;

public class GAMBannerCreativeAdapter extends BaseGAMCreativeAdapter {

    private static final String LOG_TAG = GAMBannerCreativeAdapter.class.getSimpleName();

    /**
     * The live banner view: it is replaced on each initialization and set to null by destroyAd, so
     * every reader checks it for null first.
     */
    private AdManagerAdView mGAMBannerView;
    private AdManagerAdRequest mGAMRequest;
    private BiddingController mBiddingController;
    private Context mContext;

    /**
     * Size limits from the factory: the width is passed to the adaptive size lookup, the height
     * caps the adaptive result, and a standard size equal to both skips the adaptive lookup.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    public GAMBannerCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService, AdConfiguration adConfiguration, int maxWidth, int maxHeight) {
        super(lineItem, delegate, reportService, adConfiguration);

        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /**
     * Picks the fallback size: tablets get LEADERBOARD in portrait and MEDIUM_RECTANGLE in
     * landscape, every other client ID gets BANNER. On tablets mContext is cast to Activity, so
     * loadAd must have stored an Activity context before this runs, or the cast throws.
     */
    private AdSize getStandardBannerByDeviceType() {

        ClientId clientId = ClientId.findByIntValue(getClientId());
        switch (clientId) {

            case AndroidTablet:
                /*
                 * Tablets use a larger standard size that depends on the orientation.
                 */
                if (ZMobileAdUtils.isDeviceInPortrait((Activity)mContext)) {
                    return AdSize.LEADERBOARD;
                } else {
                    return AdSize.MEDIUM_RECTANGLE;
                }

            default:
                return AdSize.BANNER;
        }
    }

    private void initializeGAMBannerView() {

        AdLog.d(LOG_TAG, "initializeGAMBannerView");

        // Any earlier view is destroyed before a new one is built, so only one view is live at a
        // time.
        if (mGAMBannerView != null) {
            mGAMBannerView.destroy();
        }

        mGAMBannerView = new AdManagerAdView (mContext);
        // The delegate receives the new view before its sizes, ad unit ID and listener are set.
        mDelegate.onCreatedView(mGAMBannerView, this);

        // Set Ad Unit ID / Size
        setBannerSize();
        mGAMBannerView.setAdUnitId(mContent.getVic());

        // Set Ad Listener
        mGAMBannerView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                AdLog.d(LOG_TAG, "onAdLoaded");

                try {
                    // The paid-event listener is attached only after a successful load; the
                    // try/catch on Throwable lets onLoadedAd still reach the delegate if attaching
                    // it fails.
                    mGAMBannerView.setOnPaidEventListener(
                            adValue -> {
                                mRevenueData = adValue;
                                ResponseInfo responseInfo = getResponseInfo();
                                // Falls back to an empty adapter name when the view has no
                                // response info yet.
                                String adapterClassName = responseInfo != null
                                        ? responseInfo.getMediationAdapterClassName() : "";
                                AdLog.i(LOG_TAG, String.format(Locale.getDefault(),
                                        "Paid event of value %d microcents in currency %s of precision %s%n"
                                                + " occurred for ad unit %s from ad network %s.",
                                        adValue.getValueMicros(), adValue.getCurrencyCode(),
                                        adValue.getPrecisionType(), mGAMBannerView.getAdUnitId(), adapterClassName));

                                if (mDelegate != null) {
                                    mDelegate.onReceivedIlrd();
                                }
                            });
                } catch (Throwable e) {
                    AdLog.e(LOG_TAG, "Failed to invoke setOnPaidEventListener, e=" + e.getMessage());
                }

                if (mDelegate != null) {
                    mDelegate.onLoadedAd(GAMBannerCreativeAdapter.this);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                AdLog.e(LOG_TAG, "onAdFailedToLoad, error code = " + error.getCode());

                if (mDelegate != null) {
                    mDelegate.onFailedToLoadAd(GAMBannerCreativeAdapter.this, error.getMessage());
                }
            }

            @Override
            public void onAdOpened() {
                AdLog.d(LOG_TAG, "onAdOpened");

                // Opening the ad is reported as a banner expand; onAdClosed reports the matching
                // collapse with the same request ID, network type and group ID.
                mReportService.reportBannerExpandDetails(mAd, getNetworkRequestID(), getNetworkType(), getAdGroupId());
            }

            @Override
            public void onAdClicked() {
                AdLog.d(LOG_TAG, "onAdClicked");

                if (mDelegate != null) {
                    mDelegate.onClickedAd(GAMBannerCreativeAdapter.this);
                }

                // A click is reported twice: once as a plain click, then as click details carrying
                // the request ID, network type and group ID.
                mReportService.reportClick(mAd, null);
                mReportService.reportClickDetails(mAd, getNetworkRequestID(), getNetworkType(), getAdGroupId());
            }

            @Override
            public void onAdClosed() {
                AdLog.d(LOG_TAG, "onAdClosed");

                mReportService.reportBannerCollapseDetails(mAd, getNetworkRequestID(), getNetworkType(), getAdGroupId());
            }
        });
    }

    private void internalLoadAd() {

        AdLog.d(LOG_TAG, "internalLoadAd");

        initializeGAMBannerView();

        // Load standard Ad.
        mGAMRequest = createGAMRequest(null);
        mGAMBannerView.loadAd(mGAMRequest);
    }

    /*
     * Sets the banner size: Adaptive or the Regular banner size for the device.
     * If the Adaptive size is invalid, the Regular banner size for the device is used.
     * If the Adaptive Ad size's height is greater than the Max Height, the
     * Regular banner size for the device is used.
     */
    private void setBannerSize() {

      AdSize adSize = getStandardBannerByDeviceType();

      // The adaptive lookup runs only when the standard size does not exactly match both limits.
      // Example: a phone with limits 320 and 50 gets BANNER (320x50), which matches, so 320x50 is
      // used directly; with limits 360 and 100 an adaptive size is requested for width 360 and
      // kept only if its height is at most 100, otherwise BANNER is used.
      if (!isDefaultAdSize(adSize)) {
            AdSize adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, mMaxWidth);
            if (adaptiveAdSize == AdSize.INVALID) {
                AdLog.w(LOG_TAG, "Failed to get an adaptive ad size. Cause: the context is null or the device " +
                        "height cannot be determined from the context. Requesting the standard banner.");
            } else if (adaptiveAdSize.getHeight() > mMaxHeight ) {
                AdLog.w(LOG_TAG, "Failed to get an adaptive ad size. Cause: the adaptive height (" + adaptiveAdSize.getHeight() +
                        "dp) is greater than Max Height. Requesting the standard banner.");
            } else {
                adSize = adaptiveAdSize;
            }
        }

        AdLog.d(LOG_TAG, "Setting banner ad size to " + adSize.toString() + " with default banner ad size 320x50 to avoid Yield Group targeting being filtered out.");

        // BANNER is also added so that Yield Group targeting is not filtered out.
        mGAMBannerView.setAdSizes(adSize, AdSize.BANNER);
    }

    /**
     * Network type is the base-class name for the mediation adapter with ":BAN" appended, or null
     * before any response exists.
     */
    @Override
    public String getNetworkType() {
        ResponseInfo responseInfo = getResponseInfo();
        return responseInfo != null
                ? super.getNetworkType(responseInfo.getMediationAdapterClassName()) + ":BAN" : null;
    }

    @Override
    public View getContent() {
        return mGAMBannerView;
    }

    @Override
    public String getNetworkRequestID() {
        ResponseInfo responseInfo = getResponseInfo();
        return responseInfo != null ? responseInfo.getResponseId() : null;
    }

    private ResponseInfo getResponseInfo() {
        return mGAMBannerView != null ? mGAMBannerView.getResponseInfo() : null;
    }

    @Override
    public void initializeAd() {
        initializeGAMBannerView();        
    }

    @Override
    public void loadBidsForAmazon(MeldelixGAMAmazonPrebidFetcher.FetcherCallback callback) {
        // Each call builds a new fetcher from the slot type, vic and request ID and hands it the
        // callback.
        new MeldelixGAMAmazonPrebidFetcher(this.getAdSlotType(), this.getVic(), this.getRequestId()).performPrebidAdLoad(callback);
    }

    @Override
    public void loadAd(Context context) {

        AdLog.d(LOG_TAG, "loadAd");

        // Stored before either path runs, because view construction, sizing and the orientation
        // check all read it.
        mContext = context;

        if(MeldelixAdsManager.isAmazonPrebidEnabled()) {
            mBiddingController = new BiddingController(this);
            mBiddingController.loadBids();
        } else {
            internalLoadAd();
        }
    }

    @Override
    public void loadAdForBidding(Map<String, String> biddingExtra) {

        // Returns after only logging when there is no delegate or no view; unlike internalLoadAd
        // it reuses the current view and listener and only swaps in a request carrying the bidding
        // extras.
        if (mDelegate == null) {
            AdLog.e(LOG_TAG, "loadAdForConcurrentBidding, mDelegate is null");
            return;
        }

        if (mGAMBannerView == null) {
            AdLog.e(LOG_TAG, "loadAdForConcurrentBidding, mGAMBannerView is null");
            return;
        }

        mGAMRequest = createGAMRequest(biddingExtra);
        mGAMBannerView.loadAd(mGAMRequest);
    }

    @Override
    public void showAd(AdContainer container) {

        AdLog.d(LOG_TAG, "showAd");

        // The container is kept even when no view exists, but nothing is shown then.
        mContainer = container;
        if (mGAMBannerView != null) {
            mContainer.showAd(mGAMBannerView);
        }
    }

    @Override
    public void destroyAd() {
        AdLog.d(LOG_TAG, "destroyAd");

        // Revenue data is cleared only when a view existed; base-class cleanup always runs
        // afterwards.
        if (mGAMBannerView != null) {
            mGAMBannerView.destroy();
            mGAMBannerView = null;
            mRevenueData = null;
        }

        super.destroyAd();
    }

    @Override
    public void onReusedAd(LineItem newLineItem) {
        AdLog.d(LOG_TAG, "onReusedAd");

        // Reloads the existing view with a plain request built directly rather than through
        // createGAMRequest; after destroyAd the view is null and nothing is loaded.
        if (mGAMBannerView != null) {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            mGAMBannerView.loadAd(adRequest);
        }
    }

    private boolean isDefaultAdSize(AdSize adSize) {
        return mMaxWidth == adSize.getWidth() && mMaxHeight == adSize.getHeight();
    }

    @Override
    public Long getBannerAdSize() {
        // Null until the view has a size; width and height are packed into one Long by
        // BannerAdSizes.
        if (mGAMBannerView != null && mGAMBannerView.getAdSize() != null) {
            return BannerAdSizes.convertAdSizeToLong(mGAMBannerView.getAdSize().getWidth(), mGAMBannerView.getAdSize().getHeight());
        }
        return null;
    }
}
