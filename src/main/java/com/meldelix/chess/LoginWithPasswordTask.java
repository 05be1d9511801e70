/*
 * Logs in with a login and password and parses the JSON reply into the user. Codes 400, 401, 404,
 * 409 and 412 map to login errors, and other codes use the parent's mapping.
 * LoginWithPasswordRequest reads both fields to build the body.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserResult;

public class LoginWithPasswordTask extends ServerRequest<WFUser> {
    final String login;
    final String password;

    public LoginWithPasswordTask(Context context, String login, String password, RequestCallback<WFUser> callback) {
        super(context, callback);
        this.login = login;
        this.password = password;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new LoginWithPasswordRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected WFUser parseJsonObject(JsonObject json) {
        WFUserResult userMessage = ManagerLocator.getProtocol().parseUserResult(json);
        WFUser user = userMessage.getUser();
        // Authentication is encoded from the email address the server returned, not from the login
        // given, paired with the password this task keeps.
        user.setEncodedAuthentication(user.getEmailAddress(), this.password);
        return user;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected ApiError toErrorCode(int code) {
        switch (code) {
            case 400:
                return ApiError.LoginFailed;
            case 401:
                return ApiError.IncorrectPassword;
            case 404:
                return ApiError.UserNotFound;
            case 409:
                return ApiError.UnactivatedAccount;
            case 412:
                return ApiError.UsernameAlreadyExists;
            default:
                return super.toErrorCode(code);
        }
    }
}
