/*
 * Logs in with a stored token. LoginWithTokenRequest sends it, and the JSON reply is parsed into
 * the user. Codes 400, 401, 404, 409 and 412 map to login errors, while others fall back to the
 * parent.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserResult;

public class LoginWithTokenTask extends ServerRequest<WFUser> {
    /**
     * Holds the constructor's authToken argument, which LoginWithTokenRequest reads to build the
     * body.
     */
    final String authToken2;

    public LoginWithTokenTask(Context context, String authToken, RequestCallback<WFUser> callback) {
        super(context, callback);
        this.authToken2 = authToken;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new LoginWithTokenRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected WFUser parseJsonObject(JsonObject json) {
        WFUserResult userMessage = ManagerLocator.getProtocol().parseUserResult(json);
        // Unlike the password login, no encoded authentication is set, because no password is
        // held.
        return userMessage.getUser();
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
