package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdSlotResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives the ad engine's answer to a select-ads request: one result per requested ad slot.
 */
public interface SelectAdsListener {
    void onSelectAdsComplete(String requestId, List<AdSlotResult> adResults);

    /**
     * The answer for the named slots, keyed by slot name. A listener that needs the slot names
     * overrides this; otherwise the results go on in slot order, a slot without one left out.
     */
    default void onSelectAdsComplete(List<String> adSlotNames, String requestId, Map<String, AdSlotResult> adResults) {
        List<AdSlotResult> results = new ArrayList<>();
        if (adResults != null) {
            for (String adSlotName : adSlotNames) {
                AdSlotResult result = adResults.get(adSlotName);
                if (result != null) {
                    results.add(result);
                }
            }
        }
        onSelectAdsComplete(requestId, results);
    }
}
