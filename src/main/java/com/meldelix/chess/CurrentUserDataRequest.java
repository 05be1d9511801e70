package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUserData;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the current user's game data (GET user_data): coins, xp, inventory, EULA and the rest.
 */
public class CurrentUserDataRequest extends ServerRequestTask<WFUserData> {

    public CurrentUserDataRequest(Context context, ResponseCallback2<WFUserData> callback) {
        super(context, callback);
    }

    @Override
    public WFUserData parseJsonObject(JsonObject jsonObject) {
        return AppServices2.getServerJsonParser().parseUserData(jsonObject);
    }

    @Override
    public NetworkTask<WFUserData>.RequestParams getParameters() {
        return new NetworkTask<WFUserData>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "user_data", params);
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
