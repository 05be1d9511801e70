/*
 * After a successful login, posts a UserLoggedInEvent on the default EventBus when the current
 * user has an account id. It posts a UserLoginIncompleteEvent when that id is null, and failures
 * post nothing.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.login.ChessUserLoginFragment;

public class LoginAuthCallback implements AuthResultCallback {
    final ChessUserLoginFragment fragment;

    public LoginAuthCallback(ChessUserLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        if(ChessSession.getUserManager().getCurrentUser().getMeldelixAccountId() != null) {
            EventBus.getDefault().post(new UserLoggedInEvent());
        }
        else {
            EventBus.getDefault().post(new UserLoginIncompleteEvent());
        }
    }

    @Override
    public void onFailure(ApiError errorCode, String errorMessage, JsonObject jsonData) {

    }
}
