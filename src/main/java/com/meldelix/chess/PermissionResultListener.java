/*
 * Chooses the next login step from a permission check: if the permissions are not all held it goes
 * back to the manager's onPermissionsChecked with the stored arguments, otherwise it fetches
 * friends for login.
 */
package com.meldelix.chess;

import android.app.Activity;

import java.util.List;

class PermissionResultListener implements BooleanCallback {
    final FacebookManager manager;
    final Activity activity;
    final ExtendedActionListener listener;
    final boolean showDialog;
    final List permissions;

    PermissionResultListener(FacebookManager manager, Activity activity, ExtendedActionListener listener, boolean showDialog, List permissions) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
        this.showDialog = showDialog;
        this.permissions = permissions;
    }

    @Override
    public void onResult(boolean contains) {
        if (!contains) {
            this.manager.onPermissionsChecked(this.activity, this.listener, this.showDialog, this.permissions);
        } else {
            this.manager.fetchFriendsForLogin(this.activity, this.listener);
        }
    }
}
