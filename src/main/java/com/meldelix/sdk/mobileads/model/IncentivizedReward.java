/*
 * Holds the reward an ad server grants for a placement, built either from separate values or by
 * parsing a JSON string, and written back out by toJson. In both constructors the worth flag is
 * derived from the type rather than read from the data, so a reward's worth depends only on its
 * type string.
 */
package com.meldelix.sdk.mobileads.model;

import android.text.TextUtils;

import com.meldelix.sdk.mobileads.json.JSONObjectBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Structure to capture the reward details sent by the ad server for a given ad placement.
 */
public class IncentivizedReward {
    private final String mType;
    private final String mValue;
    /**
     * Set once at construction from the type via isWorth.
     */
    private final boolean mHasWorth;
    private final String mValidity;
    private final String mValiditySignature;

    private static final String NO_REWARD_TYPE = "NO_REWARD";

    public interface Json {
        public static final String REWARD_TYPE = "type";
        public static final String REWARD_VALUE = "value";
        public static final String REWARD_HAS_WORTH = "hasWorth";
        public static final String REWARD_VALIDITY = "validity";
        public static final String REWARD_VALIDITY_SIGNATURE = "validitySignature";
    }

    /**
     * Constructs the incentivized reward using details available from the
     * ad server
     */
    public IncentivizedReward(final String type, final String value,
            final String validity, final String validitySignature) {
        mType = type;
        mValue = value;
        mHasWorth = isWorth(type);
        mValidity = validity;
        mValiditySignature = validitySignature;
    }

    /**
     * Deserializes the incentivized reward from its JSON string representation
     */
    public IncentivizedReward(final String json) throws JSONException {
        final JSONObject jsonObject = new JSONObject(json);
        // optString yields an empty string for a missing key, so mType is never null here and a
        // JSON blob without a type is treated as having worth.
        mType = jsonObject.optString(Json.REWARD_TYPE);
        mValue = jsonObject.optString(Json.REWARD_VALUE);
        mHasWorth = isWorth(mType);
        mValidity = jsonObject.optString(Json.REWARD_VALIDITY);
        mValiditySignature = jsonObject.optString(Json.REWARD_VALIDITY_SIGNATURE);
    }

    /**
     * Returns false only for null or the NO_REWARD marker; for example, "NO_REWARD" gives false,
     * while "coins" or an empty string give true.
     */
    private boolean isWorth(final String type) {
        return type != null && !NO_REWARD_TYPE.equals(type);
    }

    public String getType() {
        return mType;
    }

    public String getValidity() {
        return mValidity;
    }

    public String getValiditySignature() {
        return mValiditySignature;
    }

    public String getValue() {
        return mValue;
    }

    public boolean hasWorth() {
        return mHasWorth;
    }

    public JSONObject toJson() {
        final JSONObjectBuilder jsonObjectBuilder = new JSONObjectBuilder();
        jsonObjectBuilder.put(Json.REWARD_TYPE, getType());
        jsonObjectBuilder.put(Json.REWARD_VALUE, getValue());
        // Validity and its signature are each written only when non-empty, so absent values leave
        // their keys out instead of writing empty strings.
        if (!TextUtils.isEmpty(getValidity())) {
            jsonObjectBuilder.put(Json.REWARD_VALIDITY, getValidity());
        }
        if (!TextUtils.isEmpty(getValiditySignature())) {
            jsonObjectBuilder.put(Json.REWARD_VALIDITY_SIGNATURE, getValiditySignature());
        }
        return jsonObjectBuilder.getJSONObject();
    }

}
