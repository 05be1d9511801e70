/*
 * Posted when the Facebook connect fails; it only closes the login fragment's progress dialog and
 * leaves the current screen unchanged.
 */
package com.meldelix.chess;

class FacebookFailedRunnable implements Runnable {
    final FacebookLoginCallback2 callback;

    FacebookFailedRunnable(FacebookLoginCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
    }
}
