package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Takes a player out of a club (DELETE /guilds/v2/app/<app id>/guild/<id>/player/<player id>).
 */
public class GameStateRequest extends BaseApiRequest<JsonObject> {
    public final long guildId;
    public final String playerId;

    public GameStateRequest(Context context, long guildId, String playerId, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.guildId = guildId;
        this.playerId = playerId;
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
                return "DELETE";
            }

            @Override
            public String executeRequest() {
                return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/guilds/v2/app/" + WFApplication.getInstance().getAppId() + "/guild/" + guildId + "/player/" + playerId;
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
