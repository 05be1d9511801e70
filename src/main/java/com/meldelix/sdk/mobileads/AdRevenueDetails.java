package com.meldelix.sdk.mobileads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The revenue one impression earned.
 */
public class AdRevenueDetails {
    private final Double mPublisherRevenue;

    public AdRevenueDetails(Double publisherRevenue) {
        mPublisherRevenue = publisherRevenue;
    }


    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("publisher_revenue", mPublisherRevenue);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
