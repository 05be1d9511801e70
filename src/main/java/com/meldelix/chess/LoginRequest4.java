/*
 * Logs a user in with a username and password. CreateSessionConfig supplies the request details
 * and reads the credentials through the static accessors. toFailureKind turns HTTP error statuses
 * into login-specific ApiError kinds, and parseJsonObject builds the user from the response.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class LoginRequest4 extends ServerRequestTask<WFUser> {
    public final String username;
    public final String password;

    public LoginRequest4(final Context context, final String username, final String password, final ResponseCallback2<WFUser> callback) {
        super(context, callback);
        this.username = username;
        this.password = password;
    }

    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        return new CreateSessionConfig(this);
    }
    
    @Override
    public ApiError toFailureKind(final int statusCode) {
        // Statuses not listed fall back to the base mapping. Example: 401 gives IncorrectPassword,
        // while 500 goes to super.
        switch (statusCode) {
            default: {
                return super.toFailureKind(statusCode);
            }
            case 400: {
                return ApiError.LoginFailed;
            }
            case 401: {
                return ApiError.IncorrectPassword;
            }
            case 404: {
                return ApiError.UserNotFound;
            }
            case 409: {
                return ApiError.UnactivatedAccount;
            }
            case 412: {
                return ApiError.UsernameAlreadyExists;
            }
            case 417: {
                return ApiError.PasswordNotSet;
            }
        }
    }
    
    @Override
    public WFUser parseJsonObject(final JsonObject jsonObject) {
        final WFUser user = ServiceRegistry.getInstance().parseLoginResponse(jsonObject).getUser();
        // The stored credentials pair the email address from the response with the entered
        // password, not with the username typed in.
        user.setEncodedAuthentication(user.getEmailAddress(), this.password);
        return user;
    }

    public static Context getContext(final LoginRequest4 request) {
        return request.context;
    }

    public static String getUsername(final LoginRequest4 request) {
        return request.username;
    }

    public static String getPassword(final LoginRequest4 request) {
        return request.password;
    }
}
