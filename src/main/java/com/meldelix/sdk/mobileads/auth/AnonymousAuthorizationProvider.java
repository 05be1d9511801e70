package com.meldelix.sdk.mobileads.auth;

import android.content.Context;

/**
 * Provides anonymous (ZID-less) sessions for the ads library.
 */
public interface AnonymousAuthorizationProvider {
    void authorize(Context context, boolean retry, AbstractAuthCallback callback);
}
