package com.meldelix.sdk.mobileads.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One ad the ad engine selected for a slot, read from the slot's "ads" array: ids for reporting,
 * the creative and slot types, rotation and timeout settings, and its creatives.
 */
public class LineItem {
    public interface Json {
        String ADS = "ads";
        String LINE_ITEM_ID = "lineItemId";
        String CREATIVE_ID = "creativeId";
        String IMPRESSION_ID = "impressionId";
        String PROVIDER_ID = "providerId";
        String CREATIVE_TYPE = "creativeType";
        String AD_SLOT_TYPE = "adSlotType";
        String AD_SLOT_NAME = "name";
        String W2E_ACTIVITY_ID = "w2eActivityId";
        String ROTATION_INTERVAL = "rotationInterval";
        String ROTATION_CAP = "rotationCap";
        String PROVIDER_TIMEOUT = "providerTimeout";
        String PRESTITIAL_LOAD_INTERVAL = "prestitialLoadInterval";
        String REDIRECT_URL = "redirectUrl";
        String CONTENTS = "contents";
        String CLIENT_TARGETING = "clientTargeting";
        String INTERNAL_FEATURES_ACCESS = "internalFeaturesAccess";
        String W2E_LOCALIZATION = "w2eLocalization";
        String TARGETING_PARAMS = "targetingParams";
    }

    public enum AdSlotType {
        Banner("banner"),
        Interstitial("interstitial"),
        Prestitial("prestitial"),
        Rewarded("incentivized"),
        CustomContent("customContent");

        private final String mKey;

        AdSlotType(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        public static AdSlotType fromKey(String key) {
            for (AdSlotType type : values()) {
                if (type.mKey.equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    public enum AdCreativeType {
        Image("image"),
        Rich("rich"),
        ThirdParty("thirdParty");

        private final String mKey;

        AdCreativeType(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }

        public static AdCreativeType fromKey(String key) {
            for (AdCreativeType type : values()) {
                if (type.mKey.equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final long mLineItemId;
    private final long mCreativeId;
    private final String mImpressionId;
    private final String mProviderId;
    private final AdCreativeType mAdCreativeType;
    private AdSlotType mAdSlotType;
    private final String mAdSlotName;
    private final String mRequestId;
    private final String mW2EActivityId;
    private final int mRotationInterval;
    private final int mRotationCap;
    private final int mProviderTimeout;
    private final int mPrestitialLoadInterval;
    private final String mRedirectURL;
    private final List<AdContent> mAdContents = new ArrayList<>();
    private final ClientTargeting mClientTargeting;
    private final boolean mInternalFeaturesAccess;
    private final Map<String, String> mWatchToEarnLocalizationMap;
    private final JSONObject mTargetingParams;
    private boolean mAttemptedLoad;

    public LineItem(JSONObject json, String adSlotName, String requestId) {
        mLineItemId = json.optLong(Json.LINE_ITEM_ID, 0L);
        mCreativeId = json.optLong(Json.CREATIVE_ID, 0L);
        mImpressionId = json.optString(Json.IMPRESSION_ID, null);
        mProviderId = json.optString(Json.PROVIDER_ID, null);
        mAdCreativeType = AdCreativeType.fromKey(json.optString(Json.CREATIVE_TYPE));
        mAdSlotType = AdSlotType.fromKey(json.optString(Json.AD_SLOT_TYPE));
        mAdSlotName = adSlotName;
        mRequestId = requestId;
        mW2EActivityId = json.optString(Json.W2E_ACTIVITY_ID, null);
        mRotationInterval = json.optInt(Json.ROTATION_INTERVAL, 0);
        mRotationCap = json.optInt(Json.ROTATION_CAP, 0);
        mProviderTimeout = json.optInt(Json.PROVIDER_TIMEOUT, 0);
        mPrestitialLoadInterval = json.optInt(Json.PRESTITIAL_LOAD_INTERVAL, 0);
        mRedirectURL = json.optString(Json.REDIRECT_URL, null);
        JSONObject clientTargeting = json.optJSONObject(Json.CLIENT_TARGETING);
        mClientTargeting = clientTargeting != null ? new ClientTargeting(clientTargeting) : null;
        mInternalFeaturesAccess = json.optBoolean(Json.INTERNAL_FEATURES_ACCESS, false);
        mWatchToEarnLocalizationMap = toStringMap(json.optJSONObject(Json.W2E_LOCALIZATION));
        mTargetingParams = json.optJSONObject(Json.TARGETING_PARAMS);
        JSONArray contents = json.optJSONArray(Json.CONTENTS);
        if (contents != null) {
            for (int i = 0; i < contents.length(); i++) {
                JSONObject content = contents.optJSONObject(i);
                if (content != null) {
                    mAdContents.add(new AdContent(content, mAdSlotType));
                }
            }
        }
    }

    /**
     * Reads the line items of one ad slot entry of a select-ads response, tagging each with the
     * slot's name and the request id. A slot without an "ads" array has none.
     */
    public static List<LineItem> getAdsWithRequestId(JSONObject adSlot, String requestId) throws JSONException {
        List<LineItem> ads = new ArrayList<>();
        JSONArray array = adSlot.optJSONArray(Json.ADS);
        if (array != null) {
            String slotName = adSlot.optString(Json.AD_SLOT_NAME, null);
            for (int i = 0; i < array.length(); i++) {
                ads.add(new LineItem(array.getJSONObject(i), slotName, requestId));
            }
        }
        return ads;
    }

    public long getLineItemId() { return mLineItemId; }
    public long getCreativeId() { return mCreativeId; }
    public String getImpressionId() { return mImpressionId; }
    public String getProviderId() { return mProviderId; }
    public AdCreativeType getAdCreativeType() { return mAdCreativeType; }
    public AdSlotType getAdSlotType() { return mAdSlotType; }
    public void setAdSlotType(AdSlotType adSlotType) { mAdSlotType = adSlotType; }
    public String getAdSlotName() { return mAdSlotName; }
    public String getRequestId() { return mRequestId; }
    public String getW2EActivityId() { return mW2EActivityId; }
    public int getRotationInterval() { return mRotationInterval; }
    public int getRotationCap() { return mRotationCap; }
    public int getProviderTimeout() { return mProviderTimeout; }
    public int getPrestitialLoadInterval() { return mPrestitialLoadInterval; }
    public String getRedirectURL() { return mRedirectURL; }

    public List<AdContent> getAdContents() {
        return Collections.unmodifiableList(mAdContents);
    }

    public boolean hasAdContent() {
        return !mAdContents.isEmpty();
    }

    private static Map<String, String> toStringMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    public boolean hasClientTargeting() { return mClientTargeting != null; }
    public ClientTargeting getClientTargeting() { return mClientTargeting; }
    public boolean hasInternalFeaturesAccess() { return mInternalFeaturesAccess; }
    public Map<String, String> getWatchToEarnLocalizationMap() { return mWatchToEarnLocalizationMap; }

    /**
     * The targeting the line item hands to the given mediator's network, from its
     * "targetingParams" object keyed by mediator name; empty when it has none.
     */
    public Map<String, String> getTargetingParams(String mediatorName) {
        Map<String, String> params = mTargetingParams == null ? null : toStringMap(mTargetingParams.optJSONObject(mediatorName));
        return params == null ? new HashMap<String, String>() : params;
    }

    /** A line item is tried at most once per select-ads result. */
    public boolean hasAttemptedLoad() { return mAttemptedLoad; }
    public void onAttemptedLoad() { mAttemptedLoad = true; }

    public AdContent getFirstAdContent() {
        return mAdContents.isEmpty() ? null : mAdContents.get(0);
    }
}
