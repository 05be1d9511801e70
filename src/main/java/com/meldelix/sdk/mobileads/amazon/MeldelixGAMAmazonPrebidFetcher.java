/*
 * Runs an Amazon prebid and reports the outcome through a single callback. The callback receives
 * null when the request cannot be built or the load fails. Otherwise it receives a map from the
 * response's custom request parameter keys to comma-joined values, which may be empty. Each
 * outcome is also tracked through MeldelixAdsManager, using the base class fields.
 */
package com.meldelix.sdk.mobileads.amazon;

import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeldelixGAMAmazonPrebidFetcher extends MeldelixBaseAmazonPrebidFetcher {

    public interface FetcherCallback {
        public void onResult(Map<String, String> bidForAmazon);
    }

    public MeldelixGAMAmazonPrebidFetcher(LineItem.AdSlotType adSlotType, String adUnitId, String zMilestone) {
        super(adSlotType, adUnitId, zMilestone);
    }

    public void performPrebidAdLoad(final FetcherCallback callback) {
        // Without a callback, nothing is requested or tracked.
        if (callback == null) {
            return;
        }

        DTBAdRequest adLoader = this.initializeDTBAdRequest();

        // A null loader means the base class has already tracked not_started, and a failed event
        // is tracked as well. That event uses whatever ZFAMILY already held, which is null if no
        // earlier call found a config.
        if (adLoader == null) {
            AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: DTBAdRequest failed to initialize");
            MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "failed", "amazon: request failed to initialize", ZFAMILY, ZGENUS, null, ZMILESTONE);
            callback.onResult(null);
            return;
        }

        adLoader.loadAd(new DTBAdCallback() {
            public void onFailure(AdError error) {
                AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request failed with error: " + error.getMessage());
                // The tracked message uses the error code's enum name, not the free-text message
                // logged above.
                String message = "amazon: failure with message: " + error.getCode().name();
                MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "failed", message, ZFAMILY, ZGENUS, null, ZMILESTONE);
                callback.onResult(null);
            }

            public void onSuccess(DTBAdResponse response) {
                String bid = response.getBidId();
                String amazonBid = "amazon:" + bid;
                AdLog.d(AdEvent.LOG_TAG, "Amazon Prebid: Request succeeded with bid ID: " + bid);
                MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM, "succeeded", amazonBid, ZFAMILY, ZGENUS, null, ZMILESTONE);
                Map<String, List<String>> amazonBidsMapForGAM = response.getDefaultDisplayAdsRequestCustomParams();

                // An empty parameter map is tracked but not treated as a failure; the callback
                // still receives an empty map.
                if (amazonBidsMapForGAM.isEmpty()) {
                    MeldelixAdsManager.makeTrackCall(ZCOUNTER, ZKINGDOM,
                            "amazon: missing keywords", amazonBid, ZFAMILY, ZGENUS, null, ZMILESTONE);
                }
                Map<String, String> sanitizedAmazonBids = new HashMap<String, String>();
                // Each list is flattened to one comma-separated string, so a key mapped to ["x",
                // "y"] becomes "x,y". Entries with a null key or a null value are dropped.
                for (Map.Entry<String, List<String>> entry : amazonBidsMapForGAM.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        String csv = TextUtils.join(",", entry.getValue());
                        sanitizedAmazonBids.put(entry.getKey(), csv);
                    }
                }
                callback.onResult(sanitizedAmazonBids);
            }
        });
    }
}
