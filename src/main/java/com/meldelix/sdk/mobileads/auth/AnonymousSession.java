package com.meldelix.sdk.mobileads.auth;

import com.meldelix.sdk.mobileads.service.ApiToken;

/**
 * An anonymous player session: the player's zid and the token ad calls are made with.
 */
public class AnonymousSession {
    private final String mAppId;
    private final String mZid;
    private final String mSessionKey;

    public AnonymousSession(String appId, String zid, String sessionKey) {
        mAppId = appId;
        mZid = zid;
        mSessionKey = sessionKey;
    }

    public String getZid() {
        return mZid;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public ApiToken getToken() {
        return new ApiToken(ApiToken.SocialNetworkId.Anonymous, mAppId, mZid, mZid, mSessionKey);
    }
}
