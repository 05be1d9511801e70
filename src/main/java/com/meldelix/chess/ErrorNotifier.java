/*
 * A Runnable that reports UnknownServerFailure with the message "A current user is required" to a
 * ServiceCallback, if one was given. BaseAppModel posts it to the UI thread when no current user
 * exists.
 */
package com.meldelix.chess;

class ErrorNotifier implements Runnable {
    final BaseAppModel owner;
    final ServiceCallback callback;

    ErrorNotifier(final BaseAppModel owner, final ServiceCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onError(ErrorCode.UnknownServerFailure, "A current user is required");
        }
    }
}
