/*
 * Signs in with a Google token. GoogleLoginRequest supplies the POST to sessions/create,
 * prepareConnection adds the token as a request header, and the JSON reply is parsed into the
 * signed-in user. Codes 400, 401, 404, 409 and 412 map to login errors, and the rest go to the
 * parent.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserResult;

import java.net.HttpURLConnection;

public class GoogleLoginTask extends ServerRequest<WFUser> {
    private final String googleToken;

    public GoogleLoginTask(Context context, String googleToken, RequestCallback<WFUser> callback) {
        super(context, callback);
        this.googleToken = googleToken;
    }

    @Override // com.meldelix.chess.ServerRequest
    protected TaskParameters createParameters() {
        return new GoogleLoginRequest(this);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected void prepareConnection(HttpURLConnection connection) {
        // The parent's setup runs first, so the token header is added on top of whatever settings
        // it applies.
        super.prepareConnection(connection);
        connection.setRequestProperty("X-Access-Google-Token", this.googleToken);
    }

    @Override // com.meldelix.chess.ServerRequest
    protected WFUser parseJsonObject(JsonObject json) {
        WFUserResult userMessage = ManagerLocator.getProtocol().parseUserResult(json);
        // No encoded authentication is set here, because there is no password to pair with the
        // email.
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
