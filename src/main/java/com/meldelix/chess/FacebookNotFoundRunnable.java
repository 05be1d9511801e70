/*
 * Reports FacebookUserNotFound to the delegate with the generic Facebook attach failure message,
 * resolved from the manager's application context when run.
 */
package com.meldelix.chess;

class FacebookNotFoundRunnable implements Runnable {
    public void run() {
        delegate.onError(ErrorCode.FacebookUserNotFound,
                manager.getAppContext().getString(R.string.error_message_facebook_attach_failed_unknown_error));
    }

    FacebookNotFoundRunnable(UserManager manager, ServiceCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    final UserManager manager;
    final ServiceCallback delegate;
}
