/*
 * Callback for refreshing an email login: handleResult caches the returned user, and onSuccess
 * marks the session's accounts as changed, clears guest mode and then completes the delegate with
 * the user.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class EmailLoginRefreshCallback extends ServiceCallbackBase<WFUser, WFUser> {
    EmailLoginRefreshCallback(UserManager manager, Context context, ServiceCallback outerCallback,
            ServiceCallback delegate) {
        super(context, outerCallback);
        this.manager = manager;
        this.delegate = delegate;
    }

    final UserManager manager;
    final ServiceCallback delegate;

    @Override
    public void onSuccess(int messageId, WFUser user) {
        // Accounts are marked changed before the delegate runs.
        ManagerLocator.getSessionManager().setAccountsChanged(true);
        manager.setGuestMode(false);
        delegate.onComplete(user);
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        manager.cacheUser(result);
    }
}
