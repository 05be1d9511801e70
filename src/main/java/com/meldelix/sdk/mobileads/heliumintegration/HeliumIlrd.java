/*
 * Routes impression-level ILRD data from the Helium SDK to the adapter registered for each
 * placement. One instance is created when the class loads, and its constructor registers it as an
 * SDK impression listener. Adapters subscribe under a placement id and unsubscribe by id. On each
 * impression the placement id looks up the subscriber, which receives a HeliumIlrdInfo built from
 * that id and the impression's ILRD data. Impressions for placements with no subscriber are only
 * logged as warnings.
 */
package com.meldelix.sdk.mobileads.heliumintegration;

import com.chartboost.heliumsdk.HeliumSdk;
import com.chartboost.heliumsdk.ImpressionListener;
import com.chartboost.heliumsdk.ImpressionData;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.concurrent.ConcurrentHashMap;

public class HeliumIlrd implements ImpressionListener {
    private static final String LOG_TAG = "HeliumIlrd";

    /**
     * Maps placement id to adapter. A ConcurrentHashMap lets the impression callback read while
     * adapters subscribe or unsubscribe, with no external locking.
     */
    private ConcurrentHashMap<String, BaseHeliumCreativeAdapter> subscriberMap;
    /**
     * Created eagerly, so the SDK listener is registered as soon as the class is first used.
     */
    private static final HeliumIlrd instance = new HeliumIlrd();

    // Private constructor. Prevents instantiation from other classes.
    private HeliumIlrd() {
        subscriberMap = new ConcurrentHashMap<String, BaseHeliumCreativeAdapter>();

        // The constructor is private and runs only for the static instance, so this registers
        // exactly one listener.
        HeliumSdk.addListener(this);
    }

    @Override
    public void onImpression(ImpressionData impressionData) {
        String imPlacementId = impressionData.getPlacementId();
        AdLog.d(LOG_TAG, "onImpression im" + "placementId " + imPlacementId);
        BaseHeliumCreativeAdapter subscriber = subscriberMap.get(imPlacementId);
        if (subscriber != null) {
            HeliumIlrdInfo ilrdInfo = new HeliumIlrdInfo(imPlacementId, impressionData.getIlrdData());
            subscriber.setIlrdInfo(ilrdInfo);
        } else {
            AdLog.w(LOG_TAG, "Subscriber " + imPlacementId + " not found");
        }
    }

    /**
     * A later subscribe for the same placement replaces the earlier adapter, so only the newest
     * adapter receives that placement's impressions. replace swaps only while the entry still
     * holds existingAdapter; if another thread changed it in between, that thread's value is kept.
     */
    public void subscribe(String placementId, BaseHeliumCreativeAdapter adapter) {
        BaseHeliumCreativeAdapter existingAdapter = subscriberMap.get(placementId);
        if (existingAdapter == null) {
            subscriberMap.put(placementId, adapter);
        } else {
            subscriberMap.replace(placementId, existingAdapter, adapter);
        }

        AdLog.d(LOG_TAG, "subscribe: " + placementId);
    }

    /**
     * Removing an id that was never subscribed changes nothing and still logs.
     */
    public void unsubscribe(String placementId) {
        subscriberMap.remove(placementId);
        AdLog.d(LOG_TAG, "unsubscribe: " + placementId);
    }

    public static HeliumIlrd getInstance() {
        return instance;
    }
}
