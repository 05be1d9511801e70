/*
 * Runnable that has the login fragment show its no-network dialog, so that step can be posted to
 * another thread.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class RefreshLoginRunnable implements Runnable {
    final UserLoginFragment fragment;

    public RefreshLoginRunnable(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UserLoginFragment.invokeShowNoNetworkDialog(this.fragment);
    }
}
