package com.meldelix.sdk.mobileads.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.sdk.mobileads.service.ApiToken;

/**
 * Starts the anonymous session through the provider and keeps it, so that the ad calls can be
 * authorized with its token.
 */
public class AuthManager implements AuthProvider {
    private final AnonymousAuthorizationProvider mProvider;
    private volatile AnonymousSession mSession;
    private volatile boolean mShutdown;

    public AuthManager(AnonymousAuthorizationProvider provider) {
        mProvider = provider;
    }

    public void start(Context context, boolean retry, final AbstractAuthCallback callback) {
        mShutdown = false;
        mProvider.authorize(context, retry, new AbstractAuthCallback(callback.isOnMainThread()) {
            @Override
            public void onError(final String message) {
                if (mShutdown) {
                    return;
                }
                dispatch(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(message);
                    }
                });
            }

            @Override
            public void onSuccess(final AnonymousSession session) {
                if (mShutdown) {
                    return;
                }
                mSession = session;
                dispatch(callback, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(session);
                    }
                });
            }
        });
    }

    private static void dispatch(AbstractAuthCallback callback, Runnable runnable) {
        if (callback.isOnMainThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public AnonymousSession getSession() {
        return mSession;
    }

    @Override
    public ApiToken getToken() {
        AnonymousSession session = mSession;
        return session == null ? null : session.getToken();
    }

    public void shutdown() {
        mShutdown = true;
        mSession = null;
    }
}
