/*
 * Session status callback that reports an auth outcome to a web dialog listener: an opened session
 * passes its authorization bundle and detaches this callback, while an exception is passed on as a
 * FacebookException.
 */
package com.meldelix.chess;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

class WebDialogAuthCallback implements Session.StatusCallback {
    final FacebookManager manager;
    final WebDialog.OnCompleteListener listener;
    final Session.OpenRequest request;

    WebDialogAuthCallback(FacebookManager manager, WebDialog.OnCompleteListener listener, Session.OpenRequest request) {
        this.manager = manager;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        if (session != null && session.isOpened()) {
            Bundle bundle = session.getAuthorizationBundle();
            this.listener.onComplete(bundle, null);
            // Clearing the open request's callback and removing this one from the active session
            // stop later status changes from reporting again.
            request.setCallback(null);
            Session.getActiveSession().removeCallback(this);
        } else if (e != null) {
            if (e instanceof FacebookException) {
                this.listener.onComplete(null, (FacebookException) e);
            } else {
                // Other exceptions are wrapped so the listener always receives a
                // FacebookException.
                this.listener.onComplete(null, new FacebookException(e));
            }
        }
    }
}
