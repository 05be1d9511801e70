/*
 * Posts a signup payload of email, username, password and client id to the server's users endpoint
 * and turns the JSON reply into a WFUser. getParameters supplies the method, URL and body.
 * parseJsonObject handles a successful reply, and toFailureKind maps failing HTTP codes to
 * ApiError values.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

public class LoginRequest3 extends ServerRequestTask<WFUser> {
    
    /**
     * These four fields are the inputs. The URL and body read them when getParameters' methods
     * run, and the password and username are also read when a reply is handled.
     */
    public String email;
    public String username;
    public String password;
    public String clientId;
    
    public LoginRequest3(Context context, String email, String username, String password, String clientId, ResponseCallback2<WFUser> callback)
    {
        super(context, callback);
        
        this.email = email;
        this.password = password;
        this.username = username;
        this.clientId = clientId;
    }
    
    @Override
    public WFUser parseJsonObject(JsonObject jsonObject) {
        WFUser wfUser = AppServices2.getApiProtocol().parseUserResult(jsonObject).getUser();
        // The email comes from the server's user record but the password from this request, so the
        // stored credentials pair the returned email with the entered password.
        wfUser.setEncodedAuthentication(wfUser.getEmailAddress(), this.password);
        return wfUser;
    }

    @Override
    public ApiError toFailureKind(int modernCode) {
        switch(modernCode)
        {
            case 400:
                return ApiError.LoginFailed;
            case 404:
                return ApiError.UserNotFound;
            case 409:
                // Means your account hasnt been activated yet.
                return ApiError.UnactivatedAccount;
            case 412:
                // A 412 counts as a too-long username only above 40 characters. For example, 41
                // characters gives UsernameTooLong, and 40 gives UsernameAlreadyExists.
                if (this.username.length() > 40)
                    return ApiError.UsernameTooLong;
                else
                    return ApiError.UsernameAlreadyExists;
            case 401:
                return ApiError.IncorrectPassword;
            default:
                // Codes not listed, such as 500, fall back to the base class mapping.
                return super.toFailureKind(modernCode);
        }
    }
    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        return new NetworkTask.RequestParams() {

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                String serverUrl = Analytics.getInstance().getString("ServerUrl", "http://localhost");

                // The URL joins the ServerUrl config value (localhost if unset), the "users" path
                // and device parameters built from the context and email.
                return LoginRequest3.this.buildUrl(serverUrl, "users", LoginRequest3.this.buildDeviceParams(LoginRequest3.this.context, LoginRequest3.this.email));
            }

            @Override
            public String isGzipEnabled() {
                // Returns the signup fields serialized by the API protocol, the string this POST
                // supplies to the network task.
                return AppServices2.getApiProtocol().serializeUserSignup(LoginRequest3.this.email, LoginRequest3.this.username, LoginRequest3.this.password, LoginRequest3.this.clientId);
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
