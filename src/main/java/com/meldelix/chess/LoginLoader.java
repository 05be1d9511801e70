/*
 * Signs a user in: the username is kept for the SessionCreateCall that describes the request, the
 * JSON reply is parsed to a user result whose WFUser becomes the result, and failing statuses are
 * mapped to login-specific errors.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class LoginLoader extends ServerRequest<WFUser> {

    final String username;

    public LoginLoader(Context context, String username, RequestCallback<WFUser> cb) {
        super(context, cb);
        this.username = username;
    }

    @Override
    protected TaskParameters createParameters() {
        return new SessionCreateCall(this);
    }

    @Override
    protected WFUser parseJsonObject(JsonObject object) {
        return ManagerLocator.getDataParser().parseUserResult(object).getUser();
    }

    @Override
    protected ApiError toErrorCode(int retval) {
        // Five codes get login meanings, for example 401 becomes IncorrectPassword; any other
        // value, 500 included, falls through to the inherited mapping.
        switch (retval) {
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
                return super.toErrorCode(retval);
        }
    }
}
