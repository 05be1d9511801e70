package com.meldelix.chess;

import android.content.Context;

/**
 * Changes the signed-in user's account: a form-encoded PUT to users/<id> with the user[...]
 * fields that are set (login, password, name, phone number, locale).
 */
public class AccountUpdateRequest extends ServerRequestTask<Void> {
    public final long userId;
    public final String login;
    public final String password;
    public final String name;
    public final String phoneNumber;
    public final String locale;

    public AccountUpdateRequest(Context context, long userId, String login, String password, String name, String phoneNumber, String locale, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.userId = userId;
        this.login = login;
        this.password = password;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.locale = locale;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new NetworkTask<Void>.RequestParams() {
            @Override
            public String getMethod() {
                return "PUT";
            }

            @Override
            public String executeRequest() {
                return buildUrl(AnalyticsTracker.getConfig().getString("ServerUrl", "http://localhost"), "users/" + userId, null);
            }

            @Override
            public String isGzipEnabled() {
                return ManagerLocator.getServerJsonParser().encodeUserParams(login, password, name, phoneNumber, locale, null);
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.FormEncoded;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.None;
            }
        };
    }
}
