package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGwfToken;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the user's game and network tokens (GET users/gwf_token).
 */
public class GwfTokenFetchRequest extends ServerRequestTask<WFGwfToken> {

    public GwfTokenFetchRequest(Context context, ResponseCallback2<WFGwfToken> callback) {
        super(context, callback);
    }

    @Override
    public WFGwfToken parseJsonObject(JsonObject jsonObject) {
        return AppServices2.getServerJsonParser().parseGwfToken(jsonObject);
    }

    @Override
    public NetworkTask<WFGwfToken>.RequestParams getParameters() {
        return new NetworkTask<WFGwfToken>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users/gwf_token", params);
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
