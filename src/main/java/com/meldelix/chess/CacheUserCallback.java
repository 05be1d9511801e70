/*
 * Caches the returned user through the manager in handleResult, then passes that user to the
 * delegate in onSuccess; the outer callback is handed to the base class.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class CacheUserCallback extends ServiceCallbackBase<WFUser, WFUser> {
    CacheUserCallback(UserManager manager, Context context, ServiceCallback outerCallback,
            ServiceCallback delegate) {
        super(context, outerCallback);
        this.manager = manager;
        this.delegate = delegate;
    }

    final UserManager manager;
    final ServiceCallback delegate;

    @Override
    public void onSuccess(int messageId, WFUser user) {
        delegate.onComplete(user);
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        manager.cacheUser(result);
    }
}
