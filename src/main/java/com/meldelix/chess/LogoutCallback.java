/*
 * Runs when the logout request completes: it closes the active session and clears its token if
 * still open, calls the manager's logout, clears the current user, then calls onClose if the
 * request failed or onOpen otherwise.
 */
package com.meldelix.chess;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

class LogoutCallback implements Request.Callback {
    final FacebookManager manager;
    final Context context;
    final PairActionListener listener;

    LogoutCallback(FacebookManager manager, Context context, PairActionListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCompleted(Response response) {
        // Local sign-out happens whether or not the request had an error; only the listener call
        // differs.
        Session session = Session.getActiveSession();
        if (!session.isClosed()) {
            session.closeAndClearTokenInformation();
        }
        this.manager.logout(this.context);
        FacebookManager.currentUser.set(null);
        if (this.listener != null) {
            if (response.getError() != null) {
                this.listener.onClose();
            } else {
                this.listener.onOpen();
            }
        }
    }
}
