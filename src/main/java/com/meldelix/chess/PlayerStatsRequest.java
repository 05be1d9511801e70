package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Loads a club (GET /guilds/v2/app/<app id>/guild/<id>); the reply is {"data":{...}}.
 */
public class PlayerStatsRequest extends BaseApiRequest<JsonObject> {
    public final long guildId;

    public PlayerStatsRequest(Context context, long guildId, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.guildId = guildId;
    }

    @Override
    public JsonObject parseJsonObject(JsonObject jsonObject) {
        // The reply is handed on as it is.
        return jsonObject;
    }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new NetworkTask<JsonObject>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/guilds/v2/app/" + WFApplication.getInstance().getAppId() + "/guild/" + guildId;
            }

            @Override
            public String isGzipEnabled() {
                return null;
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
