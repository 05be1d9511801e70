package com.meldelix.sdk.mobileads.auth;

/**
 * Receives the outcome of starting an auth session. The flag tells whether the callback is to be
 * called on the main thread.
 */
public abstract class AbstractAuthCallback {
    private final boolean mOnMainThread;

    public AbstractAuthCallback(boolean onMainThread) {
        mOnMainThread = onMainThread;
    }

    public boolean isOnMainThread() {
        return mOnMainThread;
    }

    public abstract void onError(String message);

    public abstract void onSuccess(AnonymousSession session);
}
