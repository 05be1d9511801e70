package com.meldelix.sdk.mobileads.model;

import org.json.JSONObject;

/**
 * One creative of a line item: its class, the network's ad unit id (vic), the payload the creative
 * renders, and the progress style of a rewarded creative.
 */
public class AdContent {
    public interface Json {
        String CONTENT_CLASS = "contentClass";
        String VIC = "vic";
        String PAYLOAD = "payload";
        String PROGRESS_TYPE = "progressType";
        String PAYLOAD_BASE_URL = "payloadBaseUrl";
    }

    public enum ContentClass {
        CONTENT, THIRDPARTY, TRACKING;

        static ContentClass fromKey(String key) {
            for (ContentClass value : values()) {
                if (value.name().equalsIgnoreCase(key)) {
                    return value;
                }
            }
            return null;
        }
    }

    public enum ProgressType {
        TIMER, POWER_BAR
    }

    private final ContentClass mContentClass;
    private final String mVic;
    private final String mPayload;
    private final ProgressType mProgressType;
    private final String mPayloadBaseUrl;
    private LineItem.AdSlotType mAdSlotType;

    public AdContent(JSONObject json, LineItem.AdSlotType adSlotType) {
        mContentClass = ContentClass.fromKey(json.optString(Json.CONTENT_CLASS, null));
        mVic = json.optString(Json.VIC, null);
        mPayload = json.optString(Json.PAYLOAD, null);
        mProgressType = "power_bar".equalsIgnoreCase(json.optString(Json.PROGRESS_TYPE))
                ? ProgressType.POWER_BAR : ProgressType.TIMER;
        mAdSlotType = adSlotType;
        mPayloadBaseUrl = json.optString(Json.PAYLOAD_BASE_URL, null);
    }

    public ContentClass getContentClass() {
        return mContentClass;
    }

    public String getVic() {
        return mVic;
    }

    public String getPayload() {
        return mPayload;
    }

    /** The base URL the payload's relative links resolve against; null for none. */
    public String getPayloadBaseUrl() {
        return mPayloadBaseUrl;
    }

    public ProgressType getProgressType() {
        return mProgressType;
    }

    public LineItem.AdSlotType getAdSlotType() {
        return mAdSlotType;
    }

    public void setAdSlotType(LineItem.AdSlotType adSlotType) {
        mAdSlotType = adSlotType;
    }
}
