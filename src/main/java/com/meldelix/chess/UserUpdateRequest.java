/*
 * Updates a user's profile and maps server validation failures to specific error codes.
 * UserUpdateSpec builds a form body from the stored fields. A successful reply is not parsed, and
 * reportError reads a 412 response body to tell which field was rejected.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

public class UserUpdateRequest extends ServerRequest<Void> {
    final long userId;
    final String name;
    final String login;
    final String password;
    final String phoneNumber;
    final String birthday;
    /**
     * These fields are passed to the codec together with the named profile fields when the form
     * body is built.
     */
    final Map<String, String> userFields;


    public UserUpdateRequest(Context p_Context, long p_UserId, String p_Name, String p_Login, String p_Password, String p_PhoneNumber, String p_Birthday, Map<String, String> p_UserFields, RequestCallback<Void> p_Callback) {
        super(p_Context, p_Callback);

        this.userId = p_UserId;
        this.name = p_Name;
        this.login = p_Login;
        this.password = p_Password;
        this.phoneNumber = p_PhoneNumber;
        this.birthday = p_Birthday;
        this.userFields = p_UserFields;
    }

    @Override
    protected TaskParameters createParameters() {
        return new UserUpdateSpec(this);
    }

    @Override
    protected void reportError(int status, String response) {
        // Any status other than 412, or a 412 with no body, goes to the base error handling.
        if (status != 412 || response == null) {
            super.reportError(status, response);
        } else {
            // The status is set here because the base handler is not called on this path.
            this.statusCode = status;
            // The checks look for fixed JSON fragments in order, and the first match wins. For
            // example, a body with both a taken name and a taken login gives
            // UsernameAlreadyExists. Any other 412 body gives ValidationFailed.
            if (response.contains("\"name\":[\"has already been taken\"]")) {
                this.errorCode = ApiError.UsernameAlreadyExists;
            } else if (response.contains("\"login\":[\"has already been taken\"]")) {
                this.errorCode = ApiError.EmailAlreadyExists;
            } else if (response.contains("\"phone_number\":[\"is invalid\"]")) {
                this.errorCode = ApiError.InvalidPhoneNumber;
            } else if (response.contains("\"phone_number\":[\"has already been taken\"]")) {
                this.errorCode = ApiError.PhoneNumberAlreadyExists;
            } else {
                this.errorCode = ApiError.ValidationFailed;
            }
        }
    }

    @Override
    protected Void parseJsonObject(JsonObject p_Root) {
        return null;
    }
}
