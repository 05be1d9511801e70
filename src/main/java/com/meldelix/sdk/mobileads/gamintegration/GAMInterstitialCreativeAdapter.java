/*
 * Wraps an Ad Manager interstitial in the creative adapter contract. loadAd stores the context and
 * then either starts an Amazon prebid round through BiddingController or calls internalLoadAd;
 * both direct load paths end in load, which requests the ad for the unit from mContent.getVic()
 * using the request held in mGAMRequest. On success the callback stores the ad, attaches
 * paid-event and full-screen callbacks and only then tells the delegate it loaded. The ad field is
 * cleared on load failure, show failure, dismissal and destroy, so showDirectAd and the getters
 * see null whenever no ad is ready. showAd does nothing; display goes through showDirectAd, which
 * needs mContext to be an Activity.
 */
package com.meldelix.sdk.mobileads.gamintegration;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.amazon.MeldelixGAMAmazonPrebidFetcher;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.Locale;
import java.util.Map;

public class GAMInterstitialCreativeAdapter extends BaseGAMCreativeAdapter {

    private static final String LOG_TAG = GAMInterstitialCreativeAdapter.class.getSimpleName();

    /**
     * Set only in onAdLoaded; null before a load completes and after failure, dismissal or
     * destroyAd.
     */
    private AdManagerInterstitialAd mAdManagerInterstitialAd;
    private AdManagerAdRequest mGAMRequest;
    private BiddingController mBiddingController;
    private Context mContext;

    public GAMInterstitialCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(lineItem, delegate, reportService);
    }

    /**
     * Only drops the reference, since the interstitial offers no destroy call.
     */
    private void initializeGAMInterstitial() {

        AdLog.d(LOG_TAG, "initializeGAMInterstitial");
        if (mAdManagerInterstitialAd != null) {
            // InterstitialAd has no destroy() method - just set to Null for GC.
            mAdManagerInterstitialAd = null;
        }
    }

    private void internalLoadAd() {

        AdLog.d(LOG_TAG, "internalLoadAd");

        initializeGAMInterstitial();

        // Null means no bidding extras; loadAdForBidding sets this field with extras instead.
        mGAMRequest = createGAMRequest(null);

        load();
    }

    @Override
    public void loadBidsForAmazon(MeldelixGAMAmazonPrebidFetcher.FetcherCallback callback) {
        new MeldelixGAMAmazonPrebidFetcher(this.getAdSlotType(), this.getVic(), this.getRequestId()).performPrebidAdLoad(callback);
    }

    @Override
    public void loadAd(Context context) {

        AdLog.d(LOG_TAG, "loadAd");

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

        // Only the delegate is checked, because load creates the ad itself and needs no existing
        // instance.
        if (mDelegate == null) {
            AdLog.e(LOG_TAG, "loadAdForConcurrentBidding, mDelegate is null");
            return;
        }

        mGAMRequest = createGAMRequest(biddingExtra);
        load();
    }

    @Override
    public void showAd(AdContainer container) {

    }

    @Override
    public void showDirectAd(String appDomain) {

        AdLog.d(LOG_TAG, "showDirectAd");

        // If no ad is loaded, this only logs and the delegate is not notified.
        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd.show((Activity) mContext);
        } else {
            AdLog.d(LOG_TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    private void load() {

        // The request runs asynchronously and its result arrives in the callback below, which
        // writes the shared ad field.
        AdManagerInterstitialAd.load(mContext, mContent.getVic(), mGAMRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {

                // Stored before the listeners are attached, because the getters read this field.
                mAdManagerInterstitialAd = interstitialAd;
                try {
                    mAdManagerInterstitialAd.setOnPaidEventListener(adValue -> {
                        // Stores the revenue value for the base class and then calls the
                        // delegate's onReceivedIlrd.
                        mRevenueData = adValue;
                        AdLog.i(LOG_TAG, String.format(Locale.getDefault(),
                                "Paid event of value %d microcents in currency %s of precision %s%n"
                                        + " occurred for ad unit %s from ad network %s.",
                                adValue.getValueMicros(),
                                adValue.getCurrencyCode(),
                                adValue.getPrecisionType(),
                                interstitialAd.getAdUnitId(),
                                interstitialAd.getResponseInfo().getMediationAdapterClassName()));

                        if (mDelegate != null) {
                            mDelegate.onReceivedIlrd();
                        }
                    });
                } catch (Throwable e) {
                    AdLog.e(LOG_TAG, "Failed to invoke setOnPaidEventListener, e=" + e.getMessage());
                }

                mAdManagerInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError error) {
                                AdLog.e(LOG_TAG, "onAdFailedToShowFullScreenContent, error code = " + error.getCode());

                                // Clear the loaded interstitial ad.
                                mAdManagerInterstitialAd = null;
                                if (mDelegate != null) {
                                    mDelegate.onFailedToDisplayDirectAd(GAMInterstitialCreativeAdapter.this);
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdLog.d(LOG_TAG, "onAdShowedFullScreenContent");

                                if (mDelegate != null) {
                                    mDelegate.onDisplayedDirectAd(GAMInterstitialCreativeAdapter.this);
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AdLog.d(LOG_TAG, "onAdDismissedFullScreenContent");

                                // Clear the loaded interstitial ad.
                                mAdManagerInterstitialAd = null;
                                if (mDelegate != null) {
                                    mDelegate.onDirectAdClosed(GAMInterstitialCreativeAdapter.this);
                                }
                            }
                        });

                // The delegate learns of the load only after both callbacks are attached, so a
                // show started from onLoadedAd already reports its events.
                AdLog.d(LOG_TAG, "onAdLoaded");

                if (mDelegate != null) {
                    mDelegate.onLoadedAd(GAMInterstitialCreativeAdapter.this);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // The domain, code and message are joined into one string, which is both logged
                // and passed to the delegate.
                String error = String.format(Locale.getDefault(),
                        "domain: %s, code: %d, message: %s",
                        adError.getDomain(), adError.getCode(), adError.getMessage());

                AdLog.e(LOG_TAG, "onAdFailedToLoad, error = " + error);

                mAdManagerInterstitialAd = null;
                if (mDelegate != null) {
                    mDelegate.onFailedToLoadAd(GAMInterstitialCreativeAdapter.this, error);
                }
            }
        });
    }

    @Override
    public String getNetworkType() {
        // Network type is the base-class name for the mediation adapter with ":I12" appended, or
        // null while no ad is held.
        return mAdManagerInterstitialAd != null
                ? super.getNetworkType((mAdManagerInterstitialAd.getResponseInfo().getMediationAdapterClassName()))
                + ":I12" : null;
    }

    @Override
    public String getNetworkRequestID() {
        return mAdManagerInterstitialAd != null
                ? mAdManagerInterstitialAd.getResponseInfo().getResponseId() : null;
    }

    @Override
    public void initializeAd() {
        initializeGAMInterstitial();
    }

    @Override
    public void destroyAd() {
        // Revenue data is cleared only when an ad was held; base-class cleanup always runs
        // afterwards.
        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd = null;
            mRevenueData = null;
        }
        super.destroyAd();
    }
}
