package com.meldelix.chess;

import android.app.Activity;

/**
 * Ends the request for the friends permission during login: granted goes on to fetch the
 * friends, declined is recorded and reported, dismissed reports failure.
 */
class SessionStateListener implements TripleActionListener {
    final FacebookManager manager;
    final Activity activity;
    final ExtendedActionListener listener;

    SessionStateListener(FacebookManager manager, Activity activity, ExtendedActionListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAccept() {
        manager.fetchFriendsForLogin(activity, listener);
    }

    @Override
    public void onDecline() {
        FacebookManager.fetchingFriends.set(false);
        manager.permissionsDeclined = true;
        FacebookManager.notifyCallback(listener, false);
    }

    @Override
    public void onDismiss() {
        FacebookManager.fetchingFriends.set(false);
        FacebookManager.notifyCallback(listener, false);
    }
}
