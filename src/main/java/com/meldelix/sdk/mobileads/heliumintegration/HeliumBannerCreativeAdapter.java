/*
 * Loads and shows Helium banner ads for one line item and reports the load result to the delegate.
 * A class-wide map keyed by placement name holds the banner most recently created for each
 * placement. loadAd first removes whatever an earlier load left there and passes it to initLoadAd,
 * then builds a new banner, stores it under the placement and starts the load. The banner's
 * listener turns a cache error into onFailedToLoadAd and a clean cache into onLoadedAd, and
 * reports each recorded impression. showAd hands the current banner to the container, and
 * onReusedAd drops the map entry only while it still holds this adapter's banner.
 */
package com.meldelix.sdk.mobileads.heliumintegration;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumBannerAd;
import com.meldelix.chess.NamedPriority;
import com.chartboost.heliumsdk.ad.BannerAdListener;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.ClientId;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.ZMobileAdUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeliumBannerCreativeAdapter extends BaseHeliumCreativeAdapter {
    private static final String LOG_TAG = "HeliumBannerCreativeAdapter";

    /**
     * Static, so it is shared by every banner adapter in the process, and a later adapter for the
     * same placement finds the banner an earlier one stored. ConcurrentHashMap rejects null keys,
     * which is why the remove helper checks the name first.
     */
    private static Map<String, HeliumBannerAd> mHeliumBannerAdMap = new ConcurrentHashMap<>();
    /**
     * The banner created by this adapter's latest loadAd. It is the one showAd displays and the
     * one onReusedAd tears down.
     */
    private HeliumBannerAd mBannerAd;

    /**
     * Constructs a new adapter with the given line item, delegate and report service.
     *
     * @param lineItem the {@link LineItem} describing which creative to show.
     * @param delegate the {@link CreativeAdapterDelegate} interested in hearing about this adapter's lifecycle and events.
     * @param reportService a {@link AdReportService} responsible for reporting adapter events.
     */
    public HeliumBannerCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService) {
        super(lineItem, delegate, reportService);
    }

    /**
     * Returns the banner stored for the placement after taking it out of the shared map. Returns
     * null when the name is null or nothing is stored under it.
     */
    private static HeliumBannerAd removeHeliumBannerAd(String placementName) {
        HeliumBannerAd bannerAd = null;
        if (placementName != null) {
            bannerAd = mHeliumBannerAdMap.remove(placementName);
        }

        return bannerAd;
    }

    private HeliumBannerAd createHeliumBannerAd(final Context context, String placementName) {
        // The size comes from the client type and, for tablets, the current orientation. The cast
        // requires the context passed to loadAd to be an Activity.
        HeliumBannerAd.b bannerSize = getBannerSize((Activity)context);
        // The listener is an inner instance, so its callbacks read mDelegate and mReportService
        // when they fire, not when the banner is built.
        return new HeliumBannerAd(context, mPlacementName, bannerSize, new BannerAdListener() {
            @Override
            public void didCache(String placementId, NamedPriority error) {
                // A non-null error means the banner could not be cached. The text from
                // heliumErrorToString goes both to the log and to the delegate.
                if (error != null) {
                    String errorText = heliumErrorToString(error);

                    logError(LOG_TAG, "didCache failed with error: " + errorText);
                    // mDelegate is read again here because the callback runs later than the null
                    // check in loadAd.
                    if (mDelegate != null) {
                        mDelegate.onFailedToLoadAd(HeliumBannerCreativeAdapter.this, errorText);
                    }
                }
                else {
                    logDebug(LOG_TAG, "didCache");

                    if (mDelegate != null) {
                        mDelegate.onLoadedAd(HeliumBannerCreativeAdapter.this);
                    }
                }
            }

            @Override
            public void didRecordImpression(@NonNull String placementId) {
                logDebug(LOG_TAG, "didRecordImpression");
                // Each impression the banner records sends one expand-details report, carrying the
                // network request id, network type and ad group id.
                mReportService.reportBannerExpandDetails(mAd, getNetworkRequestID(), getNetworkType(), getAdGroupId());
            }

            @Override
            public void didClick(@NonNull String placementId, @Nullable NamedPriority error) {
                onAdClicked(error);
            }

            @Override
            public void didReceiveWinningBid(String placementId, HashMap<String, String> bidInfo) {
                logDebug(LOG_TAG, "didReceiveWinningBid bidInfo: " + bidInfo.toString());
            }
        });
    }

    private HeliumBannerAd.b getBannerSize(Activity activity) {
        // Maps the stored int client id back to its ClientId constant. Any client other than
        // AndroidTablet, for example a phone, falls to the STANDARD size.
        ClientId clientId = ClientId.findByIntValue(getClientId());
        switch (clientId) {
            case AndroidTablet:
                // Tablets get a medium size in portrait and a leaderboard in landscape.
                return ZMobileAdUtils.isDeviceInPortrait(activity) ?
                        HeliumBannerAd.b.MEDIUM :
                        HeliumBannerAd.b.LEADERBOARD;

            default:
                return HeliumBannerAd.b.STANDARD;
        }
    }

    @Override
    public void unsubscribeIlrd() {
        // Nothing to do.
    }

    @Override
    public void loadAd(Context context) {
        // Without a delegate nobody can hear the result, so no banner is created or loaded and
        // mBannerAd is left unchanged.
        if (mDelegate == null) {
            return;
        }

        // Take the previous banner ad for this placement out of the map and hand it to initLoadAd
        // before a new one is created and stored under the same placement name.
        mBannerAd = removeHeliumBannerAd(getPlacementName());
        initLoadAd(context, mBannerAd);

        // The new banner replaces both the field and the map entry before loading starts. A later
        // loadAd for this placement, from this adapter or another one, therefore finds this
        // banner.
        mBannerAd = createHeliumBannerAd(context, mPlacementName);
        mHeliumBannerAdMap.put(mPlacementName, mBannerAd);
        loadHeliumAd(mBannerAd);
    }

    @Override
    public void onReusedAd(LineItem newlineItem) {
        logDebug(LOG_TAG, "onReusedAd");
        if (mBannerAd != null) {
            // The entry is removed only when it is this adapter's banner. If another adapter has
            // since stored a newer banner under the same placement, that banner stays in the map.
            if (mPlacementName != null && mHeliumBannerAdMap.get(mPlacementName) == mBannerAd) {
                removeHeliumBannerAd(mPlacementName);
            }
            clearHeliumAd();
            mBannerAd.a(); // Destroy.
        }
    }

    @Override
    public String getReportingAdType() {
        return ":BAN";
    }

    @Override
    public void showAd(final AdContainer container) {
        // The container is stored even when no banner exists yet.
        mContainer = container;

        // mBannerAd stays null until loadAd creates a banner, so a showAd before any load only
        // logs.
        if (mBannerAd != null) {
            logDebug(LOG_TAG, "showAd:", mBannerAd);
            mContainer.showAd(mBannerAd);
        } else {
            logDebug(LOG_TAG, "showAd: no banner ad");
        }
    }

    @Override
    public void clearHeliumAd() {
        // Requires mBannerAd to be non-null, as it is when onReusedAd calls this inside its null
        // check.
        mBannerAd.b(); // Clear stale callbacks.
    }
}
