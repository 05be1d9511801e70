/*
 * Completion callback that, on success or error alike, posts a runnable to close the progress
 * dialog and show the login options screen; the error code and description are not used.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class LoginCompletionCallback implements ServiceCallback<Void> {
    final UserLoginFragment fragment;

    public LoginCompletionCallback(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void result) {
        this.showOptions(result);
    }

    @Override
    public void onError(ErrorCode code, String description) {
        ThreadUtils.runOnUiThread(new ErrorOptionsRunnable(this));
    }

    public void showOptions(Void result) {
        ThreadUtils.runOnUiThread(new SuccessOptionsRunnable(this));
    }
}
