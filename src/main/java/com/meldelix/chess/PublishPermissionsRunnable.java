/*
 * Wraps a publish-permissions request for a given session so it can be handed to another thread
 * and issued when run.
 */
package com.meldelix.chess;

import com.facebook.Session;

class PublishPermissionsRunnable implements Runnable {
    final FacebookManager manager;
    final Session session;
    final Session.NewPermissionsRequest request;

    PublishPermissionsRunnable(FacebookManager manager, Session session, Session.NewPermissionsRequest request) {
        this.manager = manager;
        this.session = session;
        this.request = request;
    }

    @Override
    public void run() {
        this.session.requestNewPublishPermissions(this.request);
    }
}
