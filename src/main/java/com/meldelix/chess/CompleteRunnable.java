/*
 * Delivers a stored user to the callback's onSuccess with message id 0, so that success path can
 * be posted as a task.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class CompleteRunnable implements Runnable {
    public void run() {
        callback.onSuccess(0, user);
    }

    CompleteRunnable(UserManager manager, ServiceCallbackBase callback, WFUser user) {
        this.manager = manager;
        this.callback = callback;
        this.user = user;
    }

    final UserManager manager;
    final ServiceCallbackBase callback;
    final WFUser user;
}
