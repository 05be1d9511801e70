/*
 * Loads a Helium rewarded ad, shows it on request with custom data attached, and passes load,
 * show, click, close and reward events to the delegate. loadAd hands any previous rewarded ad to
 * initLoadAd, creates a new one and starts the load. A cache failure clears the field, so a later
 * showDirectAd only logs. showDirectAd attaches data from createCustomData and shows the ad only
 * when it is ready. The addAdUnitId and addCreativeId hooks put the placement name and creative id
 * into a JSON object. A reward triggers onIncentivizedAdCredit, and a close asks to close the
 * adapter before reporting the ad closed.
 */
package com.meldelix.sdk.mobileads.heliumintegration;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.RewardedAd;
import com.chartboost.heliumsdk.ad.RewardedAdListener;
import com.meldelix.chess.NamedPriority;
import com.meldelix.sdk.mobileads.AdConfiguration;
import com.meldelix.sdk.mobileads.AdContainer;
import com.meldelix.sdk.mobileads.AdReportService;
import com.meldelix.sdk.mobileads.CreativeAdapterDelegate;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.HashMap;

import org.json.JSONObject;

public class HeliumRewardedCreativeAdapter extends BaseHeliumCreativeAdapter {
    private static final String LOG_TAG = "HeliumRewardedCreativeAdapter";

    private RewardedAd mRewardedAd;

    /**
     * Constructs a new adapter with the given line item, delegate, report service and ad configuration.
     *
     * @param lineItem the {@link LineItem} describing which creative to show.
     * @param delegate the {@link CreativeAdapterDelegate} interested in hearing about this adapter's lifecycle and events.
     * @param reportService a {@link AdReportService} responsible for reporting adapter events.
     */
    public HeliumRewardedCreativeAdapter(LineItem lineItem, CreativeAdapterDelegate delegate, AdReportService reportService, AdConfiguration adConfigration) {
        // Unlike the banner and interstitial adapters, this one passes the ad configuration to the
        // base constructor.
        super(lineItem, delegate, reportService, adConfigration);
    }

    @Override
    public void destroyAd() {
        logDebug(LOG_TAG, "destroyAd");

        // Called before super.destroyAd. mRewardedAd may be null if no load happened or the last
        // cache failed.
        destroyHeliumAd(mRewardedAd);

        super.destroyAd();
    }

    @Override
    public void loadAd(Context context) {
        if (mDelegate == null) {
            return;
        }

        // The previous rewarded ad, which is null on the first load or after a cache failure, goes
        // to initLoadAd before the field is replaced.
        initLoadAd(context, mRewardedAd);

        mRewardedAd = new RewardedAd(mPlacementName, new RewardedAdListener() {
            @Override
            public void didReceiveWinningBid(String placementId, HashMap<String, String> bidInfo) {
                logDebug(LOG_TAG, "didReceiveWinningBid bidInfo: " + bidInfo.toString());
            }

            @Override
            public void didCache(String placementId, NamedPriority error) {
                if (error != null) {
                    // Clearing the field makes a later showDirectAd log "wasn't ready yet" instead
                    // of calling isReady on an ad that failed to cache.
                    mRewardedAd = null;

                    String errorText = heliumErrorToString(error);
                    logError(LOG_TAG, "didCache failed with error: " + errorText);
                    if (mDelegate != null) {
                        mDelegate.onFailedToLoadAd(HeliumRewardedCreativeAdapter.this, errorText);
                    }
                }
                else {
                    logDebug(LOG_TAG, "didCache");

                    if (mDelegate != null) {
                        mDelegate.onLoadedAd(HeliumRewardedCreativeAdapter.this);
                    }
                }
            }

            // Unlike the interstitial, a show here does not clear mRewardedAd. The field therefore
            // still holds the shown ad when didClose passes it to destroyHeliumAd.
            @Override
            public void didShow(String placementId, NamedPriority error) {
                if (error != null) {
                    logError(LOG_TAG, "didShow failed with error: " + error.getLabel());

                    if (mDelegate != null) {
                        mDelegate.onFailedToDisplayDirectAd(HeliumRewardedCreativeAdapter.this);
                    }
                }
                else {
                    logDebug(LOG_TAG, "didShow", mRewardedAd);

                    if (mDelegate != null) {
                        mDelegate.onDisplayedDirectAd(HeliumRewardedCreativeAdapter.this);
                    }
                }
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

                destroyHeliumAd(mRewardedAd);

                // On every close, with or without an error, the delegate first hears
                // onCreativeAdapterRequestClose and then onDirectAdClosed.
                if (mDelegate != null) {
                    mDelegate.onCreativeAdapterRequestClose(HeliumRewardedCreativeAdapter.this);
                    mDelegate.onDirectAdClosed(HeliumRewardedCreativeAdapter.this);
                }
            }

            @Override
            public void didRecordImpression(@NonNull String placementId) {
                logDebug(LOG_TAG, "didRecordImpression");
            }

            // Each reward callback credits the user once through onIncentivizedAdCredit; the
            // reward string is only logged.
            @Override
            public void didReceiveReward(String placementId, String reward) {
                logDebug(LOG_TAG, "didReceiveReward: " + reward);

                if (mDelegate != null) {
                    mDelegate.onIncentivizedAdCredit();
                }
            }
        });

        loadHeliumAd(mRewardedAd);
    }

    @Override
    public void clearHeliumAd() {
        // Requires mRewardedAd to be non-null.
        mRewardedAd.destroy(); // Clear stale callbacks.
    }

    @Override
    public String getReportingAdType() {
        return ":RWD";
    }

    @Override
    public void showAd(final AdContainer container) {

    }

    /**
     * Stores the placement name under "adUnitId". The method is declared to throw, so a JSON error
     * goes to the caller.
     */
    @Override
    public void addAdUnitId(JSONObject customData) throws Exception {
        customData.put("adUnitId", getPlacementName());
    }

    /**
     * Stores getCreativeId() under "creativeId". org.json removes the key instead of storing null
     * when the value is null.
     */
    @Override
    public void addCreativeId(JSONObject customData) throws Exception {
        customData.put("creativeId", getCreativeId());
    }

    @Override
    public void showDirectAd(final String activityClassName) {
        logDebug(LOG_TAG, "showDirectAd");

        if (mRewardedAd != null) {
            if (mRewardedAd.isReady()) {
                // The custom data is built from the activity class name and set just before show,
                // so each display carries the data for the activity that asked to show it.
                mRewardedAd.setCustomData(createCustomData(activityClassName));
                mRewardedAd.show();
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
