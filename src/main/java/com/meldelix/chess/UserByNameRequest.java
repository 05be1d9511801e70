package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks a user up by user name or by id (GET users with name= or id=). The reply is the user.
 */
public class UserByNameRequest extends ServerRequestTask<WFUser> {
    public String name;
    public long userId;

    public UserByNameRequest(Context context, String name, ResponseCallback2<WFUser> callback) {
        super(context, callback);
        this.name = name;
    }

    @Override
    public WFUser parseJsonObject(JsonObject jsonObject) {
        return AppServices2.getServerJsonParser().parseUserResult(jsonObject).getUser();
    }

    public UserByNameRequest(Context context, long userId, ResponseCallback2<WFUser> callback) {
        super(context, callback);
        this.userId = userId;
    }

    @Override
    public NetworkTask<WFUser>.RequestParams getParameters() {
        return new NetworkTask<WFUser>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                if (userId > 0) {
                    params.put("id", String.valueOf(userId));
                }
                putIfNotNull(params, "name", name);
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users", params);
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
