/*
 * Runs once the server has resolved the Google user: marks auth in progress before closing the
 * progress dialog and launching the application.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

class GoogleUserFoundRunnable implements Runnable {
    final GooglePlusUserCallback callback;

    GoogleUserFoundRunnable(GooglePlusUserCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ManagerLocator.getAuthManager().setAuthInProgress(true);
        this.callback.task.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
        UserLoginFragment.invokeLaunchApplication(this.callback.task.fragment);
    }
}
