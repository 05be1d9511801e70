package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import com.google.gson.JsonObject;

/**
 * Searches the clubs by name (GET /guilds/v2/app/<app id>/guild?name=).
 */
public class GameInfoFetchRequest extends BaseApiRequest<JsonObject> {
    public final String name;

    public GameInfoFetchRequest(Context context, String name, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.name = name;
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
                return Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/guilds/v2/app/" + WFApplication.getInstance().getAppId() + "/guild").buildUpon().appendQueryParameter("name", name).build().toString();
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
