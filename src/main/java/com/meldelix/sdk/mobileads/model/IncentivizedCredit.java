package com.meldelix.sdk.mobileads.model;

import android.text.TextUtils;

import com.meldelix.sdk.mobileads.json.JSONObjectBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Structure to capture the incentivized credit details sent by the ad server
 * for a given ad placement, which includes claim, payload and signatures,
 * slot name and impression id.
 */
public class IncentivizedCredit {
    private final String mAdSlotName;
    private final String mRewardClaim;
    private final String mRewardClaimSignature;

    // NOTE: the following two fields can be replaced at runtime through updateProviderPayload
    private String mProviderPayload;
    private String mProviderSignature;

    private String mImpressionId;
    private int mNotificationCount = 0;
    private String mSurfaceName;

    private boolean mExpValidationReqInProgress = false;

    public interface Json {
        public static final String REWARD_CLAIM               = "w2eRewardClaim";
        public static final String REWARD_CLAIM_SIGNATURE     = "w2eRewardClaimSignature";
        public static final String PROVIDER_PAYLOAD           = "w2eProviderPayload";
        public static final String PROVIDER_PAYLOAD_SIGNATURE = "w2eProviderPayloadSignature";

        public static final String SLOT_NAME      = "name";
        public static final String IMPRESSION_ID  = "impressionId";
        public static final String NOTIFICATION_COUNT = "notificationCount";
        public static final String SURFACE_NAME = "surfaceName";
    }

    public String getAdSlotName() {
        return mAdSlotName;
    }

    public String getImpressionId() {
        return mImpressionId;
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }

    public String getProviderPayload() {
        return mProviderPayload;
    }

    public String getProviderPayloadSignature() {
        return mProviderSignature;
    }

    public String getRewardClaim() {
        return mRewardClaim;
    }

    public String getRewardClaimSignature() {
        return mRewardClaimSignature;
    }

    public String getSurfaceName() {
        return mSurfaceName;
    }

    /**
     * Only the two claims, their signatures and the slot name are checked; impression id and
     * surface name may be absent. The JSON constructor fills these five fields with optString, so
     * it never leaves them null and such credits always pass this check.
     */
    public boolean hasRequiredFields() {
        return (mAdSlotName != null &&
                mRewardClaim != null && mRewardClaimSignature != null &&
                mProviderPayload != null && mProviderSignature != null);
    }

    /**
     * Pre-increment returns the new count, so on a fresh credit the first call returns 1.
     */
    public int incrementNotificationCount() {
        return ++mNotificationCount;
    }

    /**
     * Transient validation request state: this flag is not written to the
     * JSON representation of the incentivized credit.
     */
    public boolean isExpValidationReqInProgress() {
        return mExpValidationReqInProgress;
    }

    public void setExpValidationReqInProgress(boolean createReq) {
        mExpValidationReqInProgress = createReq;
    }

    public void setImpressionId(String impressionId) {
        mImpressionId = impressionId;
    }

    /**
     * Exposed to allow for deserializers or other object based persistence methods
     * @param notificationCount value to set to
     */
    public void setNotificationCount(int notificationCount) {
        mNotificationCount = notificationCount;
    }

    public void setSurfaceName(String surfaceName) {
        mSurfaceName = surfaceName;
    }

    /**
     * The in-progress validation flag is not written here, so it is never restored by the JSON
     * constructor.
     */
    public JSONObject toJson() {
        JSONObjectBuilder json = new JSONObjectBuilder();

        json.put(Json.REWARD_CLAIM, getRewardClaim());
        json.put(Json.REWARD_CLAIM_SIGNATURE, getRewardClaimSignature());
        json.put(Json.PROVIDER_PAYLOAD, getProviderPayload());
        json.put(Json.PROVIDER_PAYLOAD_SIGNATURE, getProviderPayloadSignature());

        json.put(Json.SLOT_NAME, getAdSlotName());
        json.put(Json.IMPRESSION_ID, getImpressionId());
        json.put(Json.NOTIFICATION_COUNT, getNotificationCount());
        // Null and empty surface names are both left out, and the JSON constructor turns a missing
        // name back into null, so a round trip keeps it null.
        if (!TextUtils.isEmpty(getSurfaceName())) {
            json.put(Json.SURFACE_NAME, getSurfaceName());
        }
        return json.getJSONObject();
    }

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * Updates the provider payload data in a single call.
     * @param providerPayload new payload
     * @param providerSignature new payload signature
     */
    public void updateProviderPayload(String providerPayload, String providerSignature) {
        // Payload and signature are replaced together so the signature always belongs to the
        // current payload.
        mProviderPayload = providerPayload;
        mProviderSignature = providerSignature;
    }

    /**
     * Constructs the incentivized credit using details available from the ad server.
     * @param adSlotName ad slot name
     * @param rewardClaim reward claim
     * @param rewardClaimSignature reward claim signature
     * @param providerPayload provider payload
     * @param providerSignature provider payload signature
     */
    public IncentivizedCredit(final String adSlotName, final String rewardClaim, final String rewardClaimSignature,
                              final String providerPayload, final String providerSignature) {
        this.mAdSlotName = adSlotName;
        this.mRewardClaim = rewardClaim;
        this.mRewardClaimSignature = rewardClaimSignature;
        this.mProviderPayload = providerPayload;
        this.mProviderSignature = providerSignature;
    }

    /**
     * Deserializes the incentivized credit details from the JSON string representation.
     * @param json incentivized credit json blob (with expected interface keys)
     * @throws JSONException if JSON string deserialization fails
     */
    public IncentivizedCredit(final String json) throws JSONException {
        // Null overrides mean the slot name and impression id come from the JSON.
        this(json, null, null);
    }
    /**
     * Deserializes the incentivized credit details from the JSON string representation while
     * allowing the slot name and impression id to be overridden when not empty.
     * @param json incentivized credit json blob (with expected interface keys)
     * @param adSlotNameUnlessEmpty slot name used instead of the stored one unless empty
     * @param impressionIdUnlessEmpty impression id used instead of the stored one unless empty
     * @throws JSONException if JSON string deserialization fails
     */
    public IncentivizedCredit(final String json, final String adSlotNameUnlessEmpty, final String impressionIdUnlessEmpty) throws JSONException {
        // no signature verification is done here
        final JSONObject jsonObject = new JSONObject(json);
        // optString returns "" for a missing key, so these fields are empty rather than null when
        // the JSON lacks them.
        mRewardClaim = jsonObject.optString(Json.REWARD_CLAIM);
        mRewardClaimSignature = jsonObject.optString(Json.REWARD_CLAIM_SIGNATURE);
        mProviderPayload = jsonObject.optString(Json.PROVIDER_PAYLOAD);
        mProviderSignature = jsonObject.optString(Json.PROVIDER_PAYLOAD_SIGNATURE);
        // The override wins only when non-empty; null or "" falls back to the stored slot name.
        this.mAdSlotName = TextUtils.isEmpty(adSlotNameUnlessEmpty) ? jsonObject.optString(Json.SLOT_NAME) : adSlotNameUnlessEmpty;
        mImpressionId = TextUtils.isEmpty(impressionIdUnlessEmpty) ? jsonObject.optString(Json.IMPRESSION_ID) : impressionIdUnlessEmpty;
        // optInt gives 0 when the key is missing or not numeric, so the count restarts at 0.
        mNotificationCount = jsonObject.optInt(Json.NOTIFICATION_COUNT);
        // Empty is stored as null so this matches the toJson rule that omits empty surface names.
        mSurfaceName = TextUtils.isEmpty(jsonObject.optString(Json.SURFACE_NAME)) ? null : jsonObject.optString(Json.SURFACE_NAME);
    }
}
