package com.meldelix.sdk.mobileads.adengine;

import android.content.Context;

import com.meldelix.sdk.mobileads.network.SimpleHttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad engine's selectAds method: it asks for the line items of the named ad slots.
 */
public class SelectAdsCall extends AdEngineMethodCall<SelectAdsResult> {
    private static final String METHOD = "selectAds";

    public interface SelectAdsParameter {
        String AdSlots = "adSlots";
        String RequestId = "requestId";
        String MaxLineItems = "maxLineItems";
    }

    private final List<String> mAdSlotNames;
    private final String mRequestId;
    private int mMaxLineItems;

    public SelectAdsCall(Context context, List<String> adSlotNames, int clientId) {
        this(context, adSlotNames, clientId, UUID.randomUUID().toString());
    }

    public SelectAdsCall(Context context, List<String> adSlotNames, int clientId, String requestId) {
        super(context, METHOD, clientId);
        mAdSlotNames = new ArrayList<String>(adSlotNames);
        mRequestId = requestId;
    }

    public void setMaxLineItems(int maxLineItems) {
        mMaxLineItems = maxLineItems;
    }

    public String getRequestId() {
        return mRequestId;
    }

    @Override
    public JSONObject getParameters() throws JSONException {
        JSONObject params = super.getParameters();
        params.put(SelectAdsParameter.AdSlots, new JSONArray(mAdSlotNames));
        params.put(SelectAdsParameter.RequestId, mRequestId);
        if (mMaxLineItems > 0) {
            params.put(SelectAdsParameter.MaxLineItems, mMaxLineItems);
        }
        return params;
    }

    @Override
    public SelectAdsResult createResult(SimpleHttpResponse response) {
        return new SelectAdsResult(response, mRequestId);
    }
}
