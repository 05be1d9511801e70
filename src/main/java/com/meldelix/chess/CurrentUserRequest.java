package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Creates an anonymous (guest) user: a POST to /users/create_with_no_creds with no body. The reply
 * is the new user; its session cookie identifies the guest from then on.
 */
public class CurrentUserRequest extends ServerRequestTask<WFUser> {

    public CurrentUserRequest(Context context, ResponseCallback2<WFUser> callback) {
        super(context, callback);
    }

    @Override
    public WFUser parseJsonObject(JsonObject json) {
        return AppServices2.getApiProtocol().parseUserResult(json).getUser();
    }

    @Override
    public ApiError toFailureKind(int code) {
        if (code == 400) {
            return ApiError.LoginFailed;
        }
        return super.toFailureKind(code);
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
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "/users/create_with_no_creds", null);
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.None;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
