/*
 * Closes the login fragment's progress dialog and then shows the options screen, the same two
 * steps as ErrorOptionsRunnable but built from the fragment directly.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class ProgressOptionsRunnable implements Runnable {
    final UserLoginFragment fragment;

    public ProgressOptionsRunnable(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
        this.fragment.setCurrentScreen(LoginViewState.OPTIONS);
    }
}
