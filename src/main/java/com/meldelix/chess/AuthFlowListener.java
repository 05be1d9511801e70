/*
 * Continues the login flow from a preceding step's outcome: success starts the login with the
 * stored activity, listener and dialog flag, while failure clears the current user and reports
 * false to the listener.
 */
package com.meldelix.chess;

import android.app.Activity;

class AuthFlowListener implements PairActionListener {
    final FacebookManager manager;
    final Activity activity;
    final ExtendedActionListener listener;
    final boolean showDialog;

    AuthFlowListener(FacebookManager manager, Activity activity, ExtendedActionListener listener, boolean showDialog) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.showDialog = showDialog;
    }

    @Override
    public void onOpen() {
        manager.startLogin(this.activity, this.listener, this.showDialog);
    }

    @Override
    public void onClose() {
        FacebookManager.currentUser.set(null);
        FacebookManager.notifyCallback(this.listener, false);
    }
}
