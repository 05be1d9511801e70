/*
 * On success switches the login fragment straight to the options screen, on the calling thread and
 * without touching dialogs; errors leave the screen unchanged.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class LoginOptionsCallback implements ServiceCallback<Void> {
    final UserLoginFragment fragment;

    public LoginOptionsCallback(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void result) {
        this.showOptionsState(result);
    }

    @Override
    public void onError(ErrorCode code, String description) {
    }

    public void showOptionsState(Void result) {
        this.fragment.setCurrentScreen(LoginViewState.OPTIONS);
    }
}
