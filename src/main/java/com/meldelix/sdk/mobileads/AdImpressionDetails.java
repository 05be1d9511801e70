package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.LineItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is known about a shown ad: its line item's ids, the network that served it, the network's
 * ad group and the creative's metadata.
 */
public class AdImpressionDetails {
    private final LineItem mLineItem;
    private final String mNetworkName;
    private final String mAdGroupId;
    private final String mCreativeMetaData;

    public AdImpressionDetails(LineItem lineItem, String networkName, String adGroupId, String creativeMetaData) {
        mLineItem = lineItem;
        mNetworkName = networkName;
        mAdGroupId = adGroupId;
        mCreativeMetaData = creativeMetaData;
    }

    public String getProviderId() {
        return mLineItem != null ? mLineItem.getProviderId() : null;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("providerId", getProviderId());
            if (mLineItem != null) {
                json.put("adSlotName", mLineItem.getAdSlotName());
                json.put("impressionId", mLineItem.getImpressionId());
            }
            json.put("networkName", mNetworkName);
            json.put("adGroupId", mAdGroupId);
            json.put("creativeMetaData", mCreativeMetaData);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
