package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Tells whether the current user has blocked a player: loads the block list (GET
 * /siwf-networkaccount/blocked_list on the platform API) and looks for the player's id in it.
 */
public class PlayerBlockedRequest extends ServerRequestTask<Boolean> {
    public final String playerId;

    public PlayerBlockedRequest(Context context, String playerId, ResponseCallback2<Boolean> callback) {
        super(context, callback);
        this.playerId = playerId;
    }

    @Override
    public Boolean parseJsonObject(JsonObject jsonObject) {
        JsonArray blocked = jsonObject.has("blocked_users") && jsonObject.get("blocked_users").isJsonArray() ? jsonObject.getAsJsonArray("blocked_users") : null;
        if (blocked != null) {
            for (JsonElement id : blocked) {
                if (id.getAsString().equals(playerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public NetworkTask<Boolean>.RequestParams getParameters() {
        return new NetworkTask<Boolean>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/siwf-networkaccount/blocked_list";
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
