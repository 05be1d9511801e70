/*
 * Receives the outcome of a Facebook publish-permission request and mirrors it on the posting
 * checkbox of the listener that started it. Accepting ticks the box, while dismissing or declining
 * clears it, and the other on* methods do nothing.
 */
package com.meldelix.chess;

public class FacebookPermissionCallback implements TripleActionListener {
    final FacebookPostingChangeListener listener;

    FacebookPermissionCallback(FacebookPostingChangeListener listener) {
        this.listener = listener;
    }

    /** A permission request's callback: the session code reports through the on* methods. */
    public FacebookPermissionCallback() {
        // With no listener, the accept, dismiss and decline handlers all return early, so this
        // instance touches no preference.
        this(null);
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }

    public void onDeclined() {
    }

    public void onNotLoggedIn() {
    }

    @Override
    public void onAccept() {
        if (listener == null) {
            return;
        }
        listener.facebookPreference.setChecked(true);
    }

    @Override
    public void onDismiss() {
        if (listener == null) {
            return;
        }
        listener.facebookPreference.setChecked(false);
    }

    @Override
    public void onDecline() {
        if (listener == null) {
            return;
        }
        listener.facebookPreference.setChecked(false);
    }
}
