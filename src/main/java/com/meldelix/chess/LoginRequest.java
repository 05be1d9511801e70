/*
 * Logs in a username by POSTing a JSON body to the "sessions/create" path of the configured server
 * and parses a WFUser from the JSON reply. Config supplies the method, body, body and response
 * types, and URL, all drawn from this request. The body is built by ServiceRegistry from the
 * username alone. Status codes 400, 401, 404, 409 and 412 map to specific errors, and any other
 * code defers to the parent.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class LoginRequest extends ServerRequestTask<WFUser> {

    public final String username;

    public LoginRequest(Context context, String username, ResponseCallback2<WFUser> callback) {
        super(context, callback);
        this.username = username;
    }

    @Override
    public ApiError toFailureKind(int statusCode) {
        ApiError errorCode;
        switch(statusCode) {
            case 400:
                errorCode = ApiError.LoginFailed;
                break;
            case 401:
                errorCode = ApiError.IncorrectPassword;
                break;
            case 404:
                errorCode = ApiError.UserNotFound;
                break;
            case 409:
                errorCode = ApiError.UnactivatedAccount;
                break;
            case 412:
                errorCode = ApiError.UsernameAlreadyExists;
                break;
            default:
                errorCode = super.toFailureKind(statusCode);
        }

        return errorCode;
    }

    public static String getUsername(LoginRequest request) {
        return request.username;
    }

    @Override
    public WFUser parseJsonObject(JsonObject object) {
        // The user is taken from the login response that ServiceRegistry parses from the reply.
        return ServiceRegistry.getInstance().parseLoginResponse(object).getUser();
    }

    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        return new Config(this);
    }

    public static class Config extends NetworkTask<WFUser>.RequestParams {
        public final LoginRequest loginRequest;

        public Config(LoginRequest request) {
            // RequestParams is an inner class of NetworkTask, so request.super() binds it to this
            // request as its enclosing instance.
            request.super();
            this.loginRequest = request;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public String isGzipEnabled() {
            // Returns the login body string built from the username, not a flag.
            return ServiceRegistry.getInstance().createLoginBody(LoginRequest.getUsername(this.loginRequest));
        }

        @Override
        public NetworkTask.ResponseType getBodyType() {
            return NetworkTask.ResponseType.JSON;
        }

        @Override
        public NetworkTask.ResponseType getResponseType() {
            return NetworkTask.ResponseType.JSON;
        }

        @Override
        public String executeRequest() {
            // Reads the base URL stored under "ServerUrl", using the localhost default when it is
            // absent.
            String serverUrl = AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost");
            return this.loginRequest.buildUrl(serverUrl, "sessions/create", null);
        }
    }
}
