// Stand-in for the Facebook SDK: an access token; no one is logged in here, so there is no current token.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final Date expires;
    private final List<String> permissions;

    private AccessToken(String token, Date expires, Collection<String> permissions) {
        this.token = token;
        this.expires = expires;
        this.permissions = permissions == null ? new ArrayList<String>() : new ArrayList<>(permissions);
    }

    public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
            Date lastRefreshTime, Object accessTokenSource, List<String> permissions) {
        return new AccessToken(accessToken, expirationTime, permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static void refreshCurrentAccessTokenAsync() {
    }

    public String getToken() {
        return token;
    }

    public Date getExpires() {
        return expires;
    }

    public List<String> getPermissions() {
        return new ArrayList<>(permissions);
    }
}
