/*
 * Decides where login goes after the server could not resolve a Google user.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

class GoogleUserErrorRunnable implements Runnable {
    final GooglePlusUserCallback callback;
    final ErrorCode error;

    GoogleUserErrorRunnable(GooglePlusUserCallback callback, ErrorCode error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // UserNotFound takes the account or second-auth path. Any other code
        // resets the login flow.
        if (this.error == ErrorCode.UserNotFound) {
            // When isPortrait is false the second auth screen is skipped and a new account is
            // created with the Google token; otherwise the Google select screen is shown and the
            // progress dialog closed.
            if (!WFApplication.getInstance().isPortrait()) {
                this.callback.task.fragment.logStatus("secondary auth flow disabled, proceeding to new account");
                UserLoginFragment.invokeCreateGwfAccountWithGoogleToken(this.callback.task.fragment);
            } else {
                this.callback.task.fragment.logStatus("no user found, proceeding to second auth");
                this.callback.task.fragment.setCurrentScreen(LoginViewState.GOOGLE_SELECT);
                this.callback.task.fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
            }
        } else {
            this.callback.task.fragment.logStatus("unexpected error, cancelling google auth");
            this.callback.task.fragment.resetLoginFlow();
        }
    }
}
