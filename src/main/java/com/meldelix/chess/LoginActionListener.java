/*
 * Maps the three outcomes of a permission request into the login flow: accept fetches the user
 * profile with an ExpireResultListener, decline reports true, and dismiss clears the current user
 * and reports false.
 */
package com.meldelix.chess;

import android.app.Activity;

class LoginActionListener implements TripleActionListener {
    final FacebookManager manager;
    final Activity activity;
    final ExtendedActionListener listener;

    LoginActionListener(FacebookManager manager, Activity activity, ExtendedActionListener listener){
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAccept() {
        this.manager.fetchUserProfile(this.activity, new ExpireResultListener(this));
    }

    @Override
    public void onDecline() {
        FacebookManager.notifyCallback(this.listener, true);
    }

    @Override
    public void onDismiss() {
        FacebookManager.currentUser.set(null);
        FacebookManager.notifyCallback(this.listener, false);
    }
}
