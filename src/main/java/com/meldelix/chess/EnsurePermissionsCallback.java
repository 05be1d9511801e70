package com.meldelix.chess;

import android.app.Activity;

import java.util.List;

/**
 * Ends the check of the granted permissions: when all are granted the listener accepts at once,
 * otherwise they are requested from the user.
 */
class EnsurePermissionsCallback implements BooleanCallback {
    final FacebookManager manager;
    final TripleActionListener listener;
    final Activity activity;
    final List<String> permissions;

    EnsurePermissionsCallback(FacebookManager manager, TripleActionListener listener, Activity activity, List<String> permissions) {
        this.manager = manager;
        this.listener = listener;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            if (listener != null) {
                listener.onAccept();
            }
        } else {
            manager.requestPermissions(activity, permissions, listener);
        }
    }
}
