package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Handles the result of the user fetch started after login. On success it calls postLoginUi(false)
 * and records a success. On error it posts LoginErrorRunnable and records a failure.
 */
class LoginResultCallback implements ServiceCallback {
    final LoginFinishedRunnable owner;

    LoginResultCallback(LoginFinishedRunnable facebookLoginRunnable) {
        owner = facebookLoginRunnable;
    }

    @Override
    public void onComplete(Object obj)
    {
        // The result is assumed to be a WFUser.
        onLoginSucceeded((WFUser)obj);
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
        ThreadUtils.runOnUiThread(new LoginErrorRunnable(this, errorcode, s));
        owner.owner.recordLoginResult(false);
    }

    public void onLoginSucceeded(WFUser wfuser)
    {
        owner.owner.postLoginUi(false);
        owner.owner.recordLoginResult(true);
    }
}
