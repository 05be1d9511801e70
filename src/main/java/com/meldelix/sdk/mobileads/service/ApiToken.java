/*
 * Carries the credentials sent with service calls: an app id, an auth token and a network id as
 * fields that ApiCall reads for its headers, plus a JSON token object. The JSON-string factory and
 * the JSON constructor only store the object, leaving those fields null or zero until the setters
 * fill them. The five-argument constructor fills both the fields and the JSON.
 */
package com.meldelix.sdk.mobileads.service;

import android.util.Log;

import com.meldelix.sdk.mobileads.json.JSONObjectBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiToken {

    public static String LOG_TAG = ApiToken.class.getSimpleName();
    public static String PARSE_ERROR = "Error parsing tokenJSON";

    private final JSONObject mToken;
    private String          mAppId;
    private String          mAuthToken;
    private int             mSnid;

    public static ApiToken createTokenFromJSON(String tokenJSONString) {
        // A null string yields null, and malformed JSON is logged and also yields null, so callers
        // must check the result.
        if (tokenJSONString == null) {
            return null;
        }

        ApiToken apiToken = null;
        try {
            apiToken = new ApiToken(new JSONObject(tokenJSONString));
        } catch (JSONException e) {
            Log.e(LOG_TAG, PARSE_ERROR, e);
        }
        return apiToken;
    }

    public ApiToken(JSONObject token) {
        mToken = token;
    }

    public ApiToken(int snid, String appId, String zid, String socialNetworkId, String sessionKey) {
        JSONObjectBuilder tokenBuilder = new JSONObjectBuilder();
        tokenBuilder.put(ApiTokenJson.AppId, appId);
        tokenBuilder.put(ApiTokenJson.SocialNetworkId, snid);
        tokenBuilder.put(ApiTokenJson.Zid, zid);
        mSnid = snid;
        mAppId = appId;
        // The session key doubles as the auth token sent in the Authorization header.
        mAuthToken = sessionKey;
        // For this one network id, the session key is nested as an access token beside the social
        // network user id; every other id stores the session key directly under the session entry.
        if(snid == SocialNetworkId.Facebook){
            JSONObjectBuilder fbSessionBuilder = new JSONObjectBuilder();
            fbSessionBuilder.put(ApiTokenJson.FacebookUserId, socialNetworkId);
            fbSessionBuilder.put(ApiTokenJson.FacebookAccessToken, sessionKey);
            tokenBuilder.put(ApiTokenJson.Session, fbSessionBuilder.getJSONObject());
        } else {
            tokenBuilder.put(ApiTokenJson.Session, sessionKey);
        }
        mToken = tokenBuilder.getJSONObject();
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAuthToken() {
        return mAuthToken;
    }

    public int getSnid() {
        return mSnid;
    }

    public JSONObject getToken() {
        return mToken;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public void setSnid(int snid) {
        mSnid = snid;
    }

    @Override
    public String toString() {
        return String.valueOf(mToken);
    }

    public interface ApiTokenJson {
        String AppId = "a";
        String SocialNetworkId = "n";
        String Zid = "u";
        String Session = "s";
        String FacebookAccessToken = "access_token";
        String FacebookUserId = "user_id";
    }

    public interface SocialNetworkId {
        int Facebook = 1;
        int Gwf = 22;
        int Anonymous = 24;
        int Meldelix = 18;
        int ZLive = 104;
    }
}
