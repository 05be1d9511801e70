package com.meldelix.chess;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Receives the reopening of a session from a stored token. A session that fails to open or
 * closes drops the stored user, so the app no longer counts as logged in to Facebook.
 */
class CachedSessionOpener implements Session.StatusCallback {
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (exception != null || (state != null && state.isClosed())) {
            FacebookManager.currentUser.set(null);
        }
    }
}
