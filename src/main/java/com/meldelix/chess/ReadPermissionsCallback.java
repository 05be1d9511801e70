/*
 * Session status callback for a read-permissions request: on its first call it unregisters itself
 * and clears the pending flag, then, if the requested permissions are now held, adds them to the
 * shared granted list and accepts; otherwise it declines.
 */
package com.meldelix.chess;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.List;

class ReadPermissionsCallback implements Session.StatusCallback {
    final FacebookManager manager;
    final Session requestSession;
    final List permissions;
    final TripleActionListener listener;

    ReadPermissionsCallback(FacebookManager manager, Session session, List permissions, TripleActionListener listener) {
        this.manager = manager;
        this.requestSession = session;
        this.permissions = permissions;
        this.listener = listener;
    }

    @Override
    public void call(Session session, SessionState sessionState, Exception e) {
        // Removing itself first means later session changes do not run the accept or decline path
        // again.
        this.requestSession.removeCallback(this);
        manager.permissionsRequestPending = false;
        if (FacebookManager.hasPermissions(this.permissions)) {
            if(FacebookManager.grantedPermissions == null) {
                // The static list may still be null, so it is created on demand; addAll does not
                // skip entries already present.
                FacebookManager.grantedPermissions = new ArrayList<String>();
            }
            FacebookManager.grantedPermissions.addAll(this.permissions);
            if (this.listener != null) {
                this.listener.onAccept();
            }
        } else if (this.listener != null) {
            this.listener.onDecline();
        }
    }
}
