package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Logs in with an access token (a Facebook or session token): a POST to sessions/create with
 * {"login_request":{"access_token":t}}. The reply is the user; its session cookie identifies the
 * user from then on, since a token login sets no encoded authentication.
 */
public class LoginTokenRequest extends ServerRequestTask<WFUser> {

    public final String token;

    public LoginTokenRequest(Context context, String token, ResponseCallback2<WFUser> callback) {
        super(context, callback);
        this.token = token;
    }

    @Override
    public ApiError toFailureKind(int statusCode) {
        switch (statusCode) {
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
                return super.toFailureKind(statusCode);
        }
    }

    @Override
    public WFUser parseJsonObject(JsonObject object) {
        return ServiceRegistry.getInstance().parseLoginResponse(object).getUser();
    }

    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        return new NetworkTask<WFUser>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                return buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "sessions/create", null);
            }

            @Override
            public String isGzipEnabled() {
                return ManagerLocator.getProtocol().serializeLoginToken(token);
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.JSON;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
