// Stand-in for the Facebook SDK (4.x): a successful login (never produced here, as login answers as cancelled).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.HashSet;
import java.util.Set;

public class LoginResult {
    private final AccessToken accessToken;
    private final Set<String> recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = new HashSet<>(recentlyGrantedPermissions);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return new HashSet<>(recentlyGrantedPermissions);
    }
}
