/*
 * Carries an account id with a game token and a network token, each paired with an expiry in
 * seconds, and renders them as JSON. Two key sets exist: the @SerializedName names are what Gson
 * reflection uses for the fields, while toJsonObject and toString write the JSON_KEY_* names, with
 * each token nested as a token/expiry object.
 */
package com.meldelix.wfframework.datamodel;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class WFGwfToken extends WFModelObject {

    public static final String JSON_KEY_ZID = "meldelix_account_id";
    public static final String JSON_KEY_GAME_TOKEN = "game_token";
    public static final String JSON_KEY_NETWORK_TOKEN = "network_token";

    public static final String JSON_KEY_TOKEN = "token";
    public static final String JSON_KEY_EXPIRY = "expiry";

    /**
     * The Gson names here differ from the JSON_KEY_* constants, so text produced by toJsonObject
     * does not map back onto these fields by name.
     */
    @SerializedName("zid")
    private long mZid;

    @SerializedName("gameToken")
    private String mGameToken;

    @SerializedName("gameTokenExpiry")
    private long mGameTokenExpirySeconds;

    @SerializedName("networkToken")
    private String mNetworkToken;

    @SerializedName("networkTokenExpiry")
    private long mNetworkTokenExpirySeconds;

    public WFGwfToken(long zid, String gameToken, long gameTokenExpirySeconds, String networkToken, long networkTokenExpirySeconds) {
        super();
        mZid = zid;
        mGameToken = gameToken;
        mGameTokenExpirySeconds = gameTokenExpirySeconds;
        mNetworkToken = networkToken;
        mNetworkTokenExpirySeconds = networkTokenExpirySeconds;
    }

    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty(JSON_KEY_ZID, mZid);

        // A null token leaves its whole nested object out; when the token exists, its expiry is
        // written even if it is 0.
        if (mGameToken != null) {
            JsonObject jsonGameTokenObject = new JsonObject(); {
                jsonGameTokenObject.addProperty(JSON_KEY_TOKEN, mGameToken);
                jsonGameTokenObject.addProperty(JSON_KEY_EXPIRY, mGameTokenExpirySeconds);
            }
            jsonObject.add(JSON_KEY_GAME_TOKEN, jsonGameTokenObject);
        }

        if (mNetworkToken != null) {
            JsonObject jsonNetworkTokenObject = new JsonObject(); {
                jsonNetworkTokenObject.addProperty(JSON_KEY_TOKEN, mNetworkToken);
                jsonNetworkTokenObject.addProperty(JSON_KEY_EXPIRY, mNetworkTokenExpirySeconds);
            }
            jsonObject.add(JSON_KEY_NETWORK_TOKEN, jsonNetworkTokenObject);
        }

        return jsonObject;
    }

    public String getGameToken() {
        return mGameToken;
    }

    public long getGameTokenExpirySeconds() {
        return mGameTokenExpirySeconds;
    }

    public String getNetworkToken() {
        return mNetworkToken;
    }

    public long getNetworkTokenExpirySeconds() {
        return mNetworkTokenExpirySeconds;
    }

    @Override
    public long getServerId() {
        // The account id doubles as the server id.
        return mZid;
    }

    public long getZid() {
        return mZid;
    }

    @Override
    public String toString() {
        // Gives the same structure as toJsonObject; with zid 42 and both tokens null, only the
        // account id key with value 42 appears.
        return toJsonObject().toString();
    }
}
