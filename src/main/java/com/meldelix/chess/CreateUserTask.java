/*
 * Asks the server for a new user without any credentials and returns the user parsed from the JSON
 * reply. Code 400 becomes LoginFailed, and other codes use the parent mapping.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserResult;

public class CreateUserTask extends ServerRequest<WFUser> {

    public CreateUserTask(Context context, RequestCallback<WFUser> callback) {
        super(context, callback);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new CreateUserRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected WFUser parseJsonObject(JsonObject json) {
        WFUserResult userMessage = ManagerLocator.getProtocol().parseUserResult(json);
        // Unlike the password-based tasks, no encoded authentication is set, since this task holds
        // no password.
        return userMessage.getUser();
    }

    @Override // com.meldelix.chess.ServerRequest
    protected ApiError toErrorCode(int code) {
        switch (code) {
            case 400:
                return ApiError.LoginFailed;
            default:
                return super.toErrorCode(code);
        }
    }
}
