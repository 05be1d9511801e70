package com.meldelix.chess;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

/**
 * Ends the login dialog: a completed login goes on to fetch the user, a failed or cancelled one
 * clears the user (and, when asked, the stored token) and reports failure.
 */
class SessionLoginCallback implements WebDialog.OnCompleteListener {
    final FacebookManager manager;
    final Activity activity;
    final ExtendedActionListener listener;
    final boolean clearTokenOnFail;

    SessionLoginCallback(FacebookManager manager, Activity activity, ExtendedActionListener listener, boolean clearTokenOnFail) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.clearTokenOnFail = clearTokenOnFail;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            manager.startLogin(activity, listener, clearTokenOnFail);
            return;
        }
        FacebookManager.currentUser.set(null);
        Session session = Session.getActiveSession();
        if (clearTokenOnFail && session != null) {
            session.closeAndClearTokenInformation();
        }
        FacebookManager.notifyCallback(listener, false);
    }
}
