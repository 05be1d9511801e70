package com.meldelix.sdk.mobileads.heliumintegration;

import org.json.JSONObject;

/**
 * The impression-level revenue data that Helium reports for one impression of a placement.
 */
public class HeliumIlrdInfo {
    private final String placementId;
    private final JSONObject ilrd;

    public HeliumIlrdInfo(String placementId, JSONObject ilrd) {
        this.placementId = placementId;
        this.ilrd = ilrd == null ? new JSONObject() : ilrd;
    }

    public String getCountry() {
        return ilrd.optString("country_code", null);
    }

    public String getPrecision() {
        return ilrd.optString("precision", null);
    }

    public Double getAdRevenue() {
        return ilrd.has("ad_revenue") ? ilrd.optDouble("ad_revenue") : null;
    }

    public String getLineItemId() {
        return ilrd.optString("line_item_id", null);
    }

    public String getLineItemName() {
        return ilrd.optString("line_item_name", null);
    }

    public String getNetworkName() {
        return ilrd.optString("network_name", null);
    }

    @Override
    public String toString() {
        return placementId + " " + ilrd;
    }
}
