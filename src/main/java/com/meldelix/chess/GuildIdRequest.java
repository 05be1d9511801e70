/*
 * Fetches one player's guild id with a JSON GET and hands back the reply object unchanged.
 * getParameters supplies the method, URL and body and reply types through an anonymous
 * RequestParams.
 */
package com.meldelix.chess;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;

public class GuildIdRequest extends BaseApiRequest {
    public String playerId;

    public GuildIdRequest(Context context, String playerId, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.playerId = playerId;
    }

    @Override
    public JsonObject parseJsonObject(JsonObject contents) {
        return contents;
    }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new NetworkTask.RequestParams() {
            @Override
            public String getMethod() {return "GET";}

            @Override
            public String executeRequest() {
                // Example: app id 5 and playerId "p1" give "/guilds/v2/app/5/player/p1/guildid".
                // The %d placeholder needs an integral app id, or String.format throws.
                String endpoint = String.format("/guilds/v2/app/%d/player/%s/guildid", AppServices2.getAppInfo().getAppId(), GuildIdRequest.this.playerId);
                // The base URL is the MeldelixApiUrl config value, with localhost when it is
                // unset.
                String guildClientUrl = Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost");
                return Uri.parse(guildClientUrl + endpoint).toString();
            }

            @Override
            public String isGzipEnabled() {
                // Returns null here, where the signup request returns its serialized payload from
                // this same method.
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
