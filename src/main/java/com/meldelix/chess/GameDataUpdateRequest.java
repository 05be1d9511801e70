package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Searches the clubs by name with filters (GET /guilds/v2/app/<app id>/guild?name=, each filter a
 * query parameter with its value as text), as GuildService.searchGuilds does.
 */
public class GameDataUpdateRequest extends BaseApiRequest<JsonObject> {
    public final String name;
    public final Map<String, Object> filters;

    public GameDataUpdateRequest(Context context, String name, Map<String, Object> filters, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.name = name;
        this.filters = filters;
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
                Uri.Builder builder = Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/guilds/v2/app/" + WFApplication.getInstance().getAppId() + "/guild").buildUpon();
                if (name != null) {
                    builder.appendQueryParameter("name", name);
                }
                if (filters != null) {
                    for (Map.Entry<String, Object> filter : filters.entrySet()) {
                        builder.appendQueryParameter(filter.getKey(), String.valueOf(filter.getValue()));
                    }
                }
                return builder.build().toString();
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
