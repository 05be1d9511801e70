/*
 * Loads a Helium interstitial and shows it full screen on request, forwarding SDK events to the
 * delegate. loadAd hands any previous interstitial to initLoadAd and creates a new one. The new
 * interstitial's listener reports cache success or failure, show results, clicks and closes, and
 * then the load starts. showDirectAd shows the ad only once it exists and reports ready; showAd
 * with a container does nothing for this type. Any show attempt clears the field, and a close
 * calls destroyHeliumAd before telling the delegate.
 */
package com.meldelix.sdk.mobileads.heliumintegration;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelix.chess.NamedPriority;
import com.chartboost.heliumsdk.ad.InterstitialAd;
import com.chartboost.heliumsdk.ad.InterstitialAdListener;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;

public class HeliumInterstitialCreativeAdapter extends BaseHeliumCreativeAdapter {
    private static final String LOG_TAG = "HeliumInterstitialCreativeAdapter";

    private InterstitialAd mInterstitialAd;

    /**
     * Constructs a new adapter with the given line item, delegate and report service.
     *
     * @param lineItem the {@link LineItem} describing which creative to show.
     * @param delegate the {@link CreativeAdapterDelegate} interested in hearing about this adapter's lifecycle and events.
     * @param reportService a {@link AdReportService} responsible for reporting adapter events.
     */
    public HeliumInterstitialCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(lineItem, delegate, reportService);
    }

    @Override
    public void destroyAd() {
        // May pass null, either when no load has happened or when a show has already cleared the
        // field.
        destroyHeliumAd(mInterstitialAd);

        super.destroyAd();
    }

    @Override
    public void loadAd(Context context) {
        // Without a delegate nothing is created, and mInterstitialAd keeps its old value.
        if (mDelegate == null) {
            return;
        }

        // The previous interstitial, which is null on the first load, goes to initLoadAd before
        // the field is overwritten with the new one.
        initLoadAd(context, mInterstitialAd);

        mInterstitialAd = new InterstitialAd(mPlacementName, new InterstitialAdListener() {
            @Override
            public void didReceiveWinningBid(String placementId, HashMap<String, String> bidInfo) {
                logDebug(LOG_TAG, "didReceiveWinningBid bidInfo: " + bidInfo.toString());
            }

            @Override
            public void didCache(String placementId, NamedPriority error) {
                // On a cache error the field keeps the failed ad, unlike the rewarded adapter,
                // which clears its field in this case.
                if (error != null) {
                    String errorText = heliumErrorToString(error);

                    logError(LOG_TAG, "didCache failed with error: " + errorText);
                    if (mDelegate != null) {
                        mDelegate.onFailedToLoadAd(HeliumInterstitialCreativeAdapter.this, errorText);
                    }
                }
                else {
                    logDebug(LOG_TAG, "didCache");

                    if (mDelegate != null) {
                        mDelegate.onLoadedAd(HeliumInterstitialCreativeAdapter.this);
                    }
                }
            }

            @Override
            public void didShow(String placementId, NamedPriority error) {
                // A show error becomes onFailedToDisplayDirectAd and a successful show becomes
                // onDisplayedDirectAd. Both paths then reach the reset below.
                if (error != null) {
                    logError(LOG_TAG, "didShow failed with error: " + error.getLabel());
                    if (mDelegate != null) {
                        mDelegate.onFailedToDisplayDirectAd(HeliumInterstitialCreativeAdapter.this);
                    }
                } else {
                    logDebug(LOG_TAG, "didShow", mInterstitialAd);

                    if (mDelegate != null) {
                        mDelegate.onDisplayedDirectAd(HeliumInterstitialCreativeAdapter.this);
                    }
                }

                // Clearing the field after any show attempt means a second showDirectAd only logs
                // until loadAd creates a new interstitial.
                mInterstitialAd = null;
            }

            @Override
            public void didClick(@NonNull String placementId, @Nullable NamedPriority error) {
                onAdClicked(error);
            }

            @Override
            public void didClose(String placementId, NamedPriority error) {
                if (error != null) {
                    logError(LOG_TAG, "didClose failed with error: " + error.getLabel());
                }
                else {
                    logDebug(LOG_TAG, "didClose");
                }

                // Every close reaches destroyHeliumAd and onDirectAdClosed, whether or not it
                // carries an error.
                destroyHeliumAd(mInterstitialAd);

                if (mDelegate != null) {
                    mDelegate.onDirectAdClosed(HeliumInterstitialCreativeAdapter.this);
                }
            }

            @Override
            public void didRecordImpression(@NonNull String placementId) {
                logDebug(LOG_TAG, "didRecordImpression");
            }
        });

        loadHeliumAd(mInterstitialAd);
    }

    @Override
    public void clearHeliumAd() {
        // Requires mInterstitialAd to be non-null.
        mInterstitialAd.destroy(); // Clear stale callbacks.
    }

    @Override
    public String getReportingAdType() {
        return ":I12";
    }

    /**
     * Interstitials are shown through showDirectAd, so a container request is ignored.
     */
    @Override
    public void showAd(final AdContainer container) {

    }

    /**
     * isReady gates the show. When the ad is missing or not ready, the call only logs and the
     * delegate is told nothing.
     */
    @Override
    public void showDirectAd(final String activityClassName) {
        logDebug(LOG_TAG, "showDirectAd");

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isReady()) {
                mInterstitialAd.show();
            }
            else {
                logDebug(LOG_TAG, "not ready to show");
            }
        }
        else {
            logDebug(LOG_TAG, "wasn't ready yet");
        }
    }

}
