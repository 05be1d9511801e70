/*
 * Wraps a StatusListener so that starting also begins game polling and an error message also logs
 * the user out; each event is still forwarded to the wrapped listener when one is given.
 */
package com.meldelix.chess;

class AttachListenerWrapper implements StatusListener {
    AttachListenerWrapper(UserManager manager, StatusListener delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
        ManagerLocator.getGameManager().startPolling();
    }

    public void onFinish() {
        if (delegate != null) {
            delegate.onFinish();
        }
    }

    public void onMessage(String errorMessage) {
        manager.logout();
        if (delegate != null) {
            delegate.onMessage(errorMessage);
        }
    }

    final UserManager manager;
    final StatusListener delegate;
}
