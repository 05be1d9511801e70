/*
 * Service callback for login that dismisses the fragment's Progress dialog through the fragment's
 * UI-thread helper, both on success and on error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

import java.util.Map;

public class UserLoginCallback implements ServiceCallback
{
    final UserLoginFragment fragment;

    public UserLoginCallback(UserLoginFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result)
    {
        // A result that is not a Map throws ClassCastException here, while null passes through.
        onLoginResult((Map<String, Object>)result);
    }

    @Override
    public void onError(ErrorCode errorCode, String message)
    {
        // The error code and message are not used; only the progress dialog is dismissed.
        fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
    }

    public void onLoginResult(Map<String, Object> result)
    {
        fragment.dismissDialogOnUiThread(DialogKey.UserLoginFragment_Progress.ordinal());
    }
}
