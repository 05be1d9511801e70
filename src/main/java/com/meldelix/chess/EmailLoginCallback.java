/*
 * Callback for an email login: handleResult caches the returned user through the manager, and
 * onSuccess clears guest mode before completing the delegate with that user.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class EmailLoginCallback extends ServiceCallbackBase<WFUser, WFUser> {
    EmailLoginCallback(UserManager manager, Context context, ServiceCallback outerCallback,
            ServiceCallback delegate) {
        super(context, outerCallback);
        this.manager = manager;
        this.delegate = delegate;
    }

    final UserManager manager;
    final ServiceCallback delegate;

    @Override
    public void onSuccess(int messageId, WFUser user) {
        // Guest mode is cleared before the delegate runs, so the delegate already sees a non-guest
        // state.
        manager.setGuestMode(false);
        delegate.onComplete(user);
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        manager.cacheUser(result);
    }
}
