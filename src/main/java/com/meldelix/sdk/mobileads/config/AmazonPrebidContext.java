/*
 * Mutable holder for an Amazon app id and an optional JSON array of prebid slot data. Both fields
 * can be replaced after construction through the setters.
 */
package com.meldelix.sdk.mobileads.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;

public class AmazonPrebidContext {
    private String mAmazonAppId;
    private JSONArray mPrebidSlotData;

    /**
     * Leaves the slot data null until setPrebidSlotData is called.
     */
    public AmazonPrebidContext(@NonNull String amazonAppId) {
        mAmazonAppId = amazonAppId;
    }

    @Deprecated
    public AmazonPrebidContext(@NonNull String amazonAppId, @Nullable JSONArray prebidSlotData) {
        mAmazonAppId = amazonAppId;
        mPrebidSlotData = prebidSlotData;
    }

    public String getAmazonAppId() {
        return mAmazonAppId;
    }

    public JSONArray getPrebidSlotData() {
        return mPrebidSlotData;
    }

    public void setAmazonAppId(String amazonAppId) {
        mAmazonAppId = amazonAppId;
    }

    public void setPrebidSlotData(JSONArray prebidSlotData) {
        mPrebidSlotData = prebidSlotData;
    }
}
