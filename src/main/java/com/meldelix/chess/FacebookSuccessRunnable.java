/*
 * Posted by FacebookAccountCallback once the Google id check passes; launches the application from
 * the login fragment.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

class FacebookSuccessRunnable implements Runnable {
    final FacebookAccountCallback callback;

    FacebookSuccessRunnable(FacebookAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        UserLoginFragment.invokeLaunchApplication(this.callback.fragment);
    }
}
