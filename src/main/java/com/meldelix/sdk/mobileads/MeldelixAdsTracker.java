/*
 * Builds TrackContext events for bid loading (requested, loaded, failed) and forwards their fields
 * to one static AdsTrackDelegate. appId and the callback are process-wide static state set by
 * setAppId and setTrackCallback. An event built before setAppId carries whatever appId held then,
 * and events are logged but not forwarded while no callback is set. Each track method maps its
 * arguments onto the generic context slots: placement to phylum, request or bid id to family,
 * elapsed time to value and influence type to milestone.
 */
package com.meldelix.sdk.mobileads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meldelix.sdk.mobileads.model.TrackContext;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashMap;
import java.util.Map;

/** Static entry point used to trigger tracking calls.
 */
public class MeldelixAdsTracker
{
    private static String appId;
    private static AdsTrackDelegate mTrackCallback = null;
    
    private final static String LOG_TAG = MeldelixAdsTracker.class.getSimpleName();
    /**
     * Keys are influence types (ad sizes); values are how many requests incrementRequestCount has
     * counted for each.
     */
    private static final Map<String, Integer> totalRequestsByAdSize = new HashMap<>();

    private MeldelixAdsTracker() {}


    public static void setAppId( String appId )
    {
        MeldelixAdsTracker.appId = appId;
    }

    public static void setTrackCallback( AdsTrackDelegate trackCallback )
    {
        MeldelixAdsTracker.mTrackCallback = trackCallback;
    }

    public static void makeTrackCall( @NonNull TrackContext trackContext )
    {
        AdLog.d(LOG_TAG, trackContext + "");
        // The context is logged before this check, so events show up in the log even when nothing
        // receives them.
        if ( mTrackCallback == null )
            return;

        mTrackCallback.makeTrackCall(
                trackContext.getCounter(),
                trackContext.getKingdom(),
                trackContext.getPhylum(),
                trackContext.getClazz(),
                trackContext.getFamily(),
                trackContext.getGenus(),
                trackContext.getValue(),
                trackContext.getMilestone());
    }

    private static final String CCB_FAILED_LOAD_BIDS = "ccb_failedLoadBids";
    private static final String CCB_LOAD_BIDS = "ccb_loadBids";
    private static final String CCB_LOADED_BIDS = "ccb_loadedBids";

    /**
     * Increments the request total for the given ad size
     *
     * @param influenceType an ad size to increment the request total for
     * @return the new total, or 0 when no ad size is given
     */
    private static int incrementRequestCount(String influenceType) {
        int count = 0;
        // A null or empty type returns 0 and leaves the map untouched; otherwise the first call
        // for a given type stores 1, and the next call stores and returns 2.
        if (!TextUtils.isEmpty(influenceType)) {
            Integer previousCount = totalRequestsByAdSize.get(influenceType);
            count = (previousCount != null) ? previousCount + 1 : 1;
            totalRequestsByAdSize.put(influenceType, count);
        }
        return count;
    }

    public static void trackCCBFailedLoadBids( String placementId, String bidId, long timeFromRequest,
                                        String influenceType )
    {
        TrackContext tc = new TrackContext( CCB_FAILED_LOAD_BIDS, appId );
        tc.setPhylum(placementId);
        tc.setFamily(bidId);
        // Elapsed time is sent as its decimal string, e.g. 250 becomes "250".
        tc.setValue("" + timeFromRequest);
        tc.setMilestone(influenceType);
        MeldelixAdsTracker.makeTrackCall(tc);
    }

    public static void trackCCBLoadBids( String placementId, String requestId, String influenceType )
    {
        TrackContext tc = new TrackContext(CCB_LOAD_BIDS, appId );
        tc.setPhylum(placementId);
        tc.setFamily(requestId);
        tc.setMilestone(influenceType);
        MeldelixAdsTracker.makeTrackCall(tc);
    }

    public static void trackCCBLoadedBids( String actionId, String placementId, String requestId, long timeFromRequest,
                                        String influenceType)
    {
        TrackContext tc = new TrackContext( CCB_LOADED_BIDS, appId );
        // Only the loaded event fills the clazz slot, with the action id.
        tc.setClazz(actionId);
        tc.setPhylum(placementId);
        tc.setFamily(requestId);
        tc.setValue("" + timeFromRequest);
        tc.setMilestone(influenceType);
        MeldelixAdsTracker.makeTrackCall(tc);
    }

}
