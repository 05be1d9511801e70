/*
 * Creates an account from an email, username, password and name, then parses the returned user and
 * maps failure codes to account errors. CreateAccountRequest reads the package-visible fields to
 * build the call.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserResult;

public class CreateAccountTask extends ServerRequest<WFUser> {
    String email;
    String password;
    String username;
    String name;

    public CreateAccountTask(Context context, String email, String username, String password, String name, RequestCallback<WFUser> callback) {
        super(context, callback);
        this.email = email;
        this.password = password;
        this.username = username;
        this.name = name;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new CreateAccountRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected WFUser parseJsonObject(JsonObject json) {
        WFUserResult userMessage = ManagerLocator.getProtocol().parseUserResult(json);
        WFUser user = userMessage.getUser();
        // The credentials use the email address returned by the server, not the email passed in,
        // paired with the password this task holds.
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
                // Code 412 is split by the length of the username sent. More than 40 characters
                // gives UsernameTooLong, so a 45-character name yields that, while a 12-character
                // name yields UsernameAlreadyExists.
                return this.username.length() > 40 ? ApiError.UsernameTooLong : ApiError.UsernameAlreadyExists;
            default:
                return super.toErrorCode(code);
        }
    }
}
