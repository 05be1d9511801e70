package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.meldelix.wfframework.datamodel.WFUser;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up the game users who are friends of a social-network profile, given that network's
 * access token, token secret and token type (GET users/matching_friends). The reply is an array
 * of users.
 */
public class FriendsByProfileRequest extends ServerRequestTask<List<WFUser>> {
    public final String networkToken;
    public final String tokenSecret;
    public final String tokenType;

    public FriendsByProfileRequest(Context context, String accessToken, String tokenSecret, String tokenType, ResponseCallback2<List<WFUser>> callback) {
        super(context, callback);
        this.networkToken = accessToken;
        this.tokenSecret = tokenSecret;
        this.tokenType = tokenType;
    }

    @Override
    public List<WFUser> parseJsonArray(JsonArray jsonArray) {
        return AppServices2.getServerJsonParser().parseUsers(jsonArray);
    }

    @Override
    public NetworkTask<List<WFUser>>.RequestParams getParameters() {
        return new NetworkTask<List<WFUser>>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                putIfNotNull(params, "access_token", networkToken);
                putIfNotNull(params, "access_token_secret", tokenSecret);
                putIfNotNull(params, "token_type", tokenType);
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users/matching_friends", params);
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
                return NetworkTask.ResponseType.JSONArray;
            }
        };
    }
}
