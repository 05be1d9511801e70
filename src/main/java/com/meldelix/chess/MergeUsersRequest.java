/*
 * Holds the login, password and token of an account to merge into the current user. getParameters
 * supplies a MergeUsersRequestBuilder, which reads these values through the static getters when it
 * builds the request.
 */
package com.meldelix.chess;

import android.content.Context;

public class MergeUsersRequest extends ServerRequestTask<Void> {
    public final String mergeLogin;
    public final String mergePassword;
    public final String mergeToken;

    /**
     * Any of the three credentials may be null, and the builder leaves null values out of the
     * request.
     */
    public MergeUsersRequest(Context context, String mergeLogin, String mergePassword, String mergeToken, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.mergeLogin = mergeLogin;
        this.mergePassword = mergePassword;
        this.mergeToken = mergeToken;
    }

    public static String getMergeLogin(MergeUsersRequest request) {
        return request.mergeLogin;
    }

    public static String getMergePassword(MergeUsersRequest request) {
        return request.mergePassword;
    }

    public static String getMergeToken(MergeUsersRequest request) {
        return request.mergeToken;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new MergeUsersRequestBuilder(this);
    }
}
