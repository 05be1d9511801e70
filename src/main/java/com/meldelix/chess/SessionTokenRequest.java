package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a send key that tracks a share or invite (POST stats/sendkey with the channel, category,
 * subcategory and receiving user). The reply carries the key.
 */
public class SessionTokenRequest extends ServerRequestTask<String> {
    public final String channel;
    public final String category;
    public final String subcategory;
    public final String toUid;

    public SessionTokenRequest(Context context, String channel, String category, String subcategory, String toUid, ResponseCallback2<String> callback) {
        super(context, callback);
        this.channel = channel;
        this.category = category;
        this.subcategory = subcategory;
        this.toUid = toUid;
    }

    @Override
    public String parseJsonObject(JsonObject jsonObject) {
        return AppServices2.getServerJsonParser().parseSendKey(jsonObject);
    }

    @Override
    public NetworkTask<String>.RequestParams getParameters() {
        return new NetworkTask<String>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                putIfNotNull(params, "sendkey_data[channel]", channel);
                putIfNotNull(params, "sendkey_data[category]", category);
                putIfNotNull(params, "sendkey_data[subcategory]", subcategory);
                putIfNotNull(params, "sendkey_data[to_uid]", toUid);
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "stats/sendkey", params);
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
