package com.meldelix.sdk.mobileads.auth;

import com.meldelix.sdk.mobileads.service.ApiToken;

/**
 * Hands out the token that ad engine calls are authorized with, or null while there is no session.
 */
public interface AuthProvider {
    ApiToken getToken();
}
