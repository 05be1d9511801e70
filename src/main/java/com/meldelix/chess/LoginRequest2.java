/*
 * Logs a user in by POSTing a login body to "sessions/create" and turning the JSON reply into a
 * WFUser. Params builds the URL, and through isGzipEnabled it also builds the body from the stored
 * username and password. On success parseJsonObject stores authentication on the user. On failure
 * toFailureKind maps HTTP status codes to ApiError values.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class LoginRequest2 extends ServerRequestTask<WFUser> {

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    public final String username;
    public final String password;

    ///////////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////////

    public LoginRequest2(Context context, String username, String password,
            ResponseCallback2<WFUser> callback) {
        super(context, callback);

        this.username = username;
        this.password = password;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ServiceRequest Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public ApiError toFailureKind(int code) {
        // Only 400, 401, 404, 409 and 412 get login-specific errors; any other code falls through
        // to the base mapping.
        switch (code) {
        case 401:
            return ApiError.IncorrectPassword;

        case 404:
            return ApiError.UserNotFound;

        case 409:
            return ApiError.UnactivatedAccount;

        case 412:
            return ApiError.UsernameAlreadyExists;
        case 400:
            return ApiError.LoginFailed;
        }

        return super.toFailureKind(code);
    }

    @Override
    public WFUser parseJsonObject(JsonObject json) {
        // Authentication is encoded from the email address in the server reply together with the
        // password given here, not from the username that was typed.
        WFUser user = ServiceRegistry.getInstance().parseLoginResponse(json).getUser();
        user.setEncodedAuthentication(user.getEmailAddress(), password);
        return user;
    }

    ///////////////////////////////////////////////////////////////////////////
    // NetworkTask.RequestParams
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        return new Params(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Class: Params
    ///////////////////////////////////////////////////////////////////////////

    public class Params extends NetworkTask<WFUser>.RequestParams {
        private final LoginRequest2 request;

        public Params(LoginRequest2 request) {
            this.request = request;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public String isGzipEnabled() {
            // Returns the request body, not a flag: ServiceRegistry.buildLoginBody formats the
            // stored username and password, and getBodyType marks the body as JSON.
            return ServiceRegistry.getInstance().buildLoginBody(request.getUsername(),
                    request.getPassword());
        }

        @Override
        public ResponseType getBodyType() {
            return ResponseType.JSON;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public String executeRequest() {
            // No query parameters are passed, so the credentials travel only in the body.
            return request.buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "sessions/create", null);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters / Setters
    ///////////////////////////////////////////////////////////////////////////

    private String getUsername() {
        return username;
    }

    private String getPassword() {
        return password;
    }
}
