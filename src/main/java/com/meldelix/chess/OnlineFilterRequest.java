package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the ids of the given users who are playing now: loads the playing-now candidates (GET
 * users/playing_now_candidates) and returns the given ids found among them, in the given order.
 */
public class OnlineFilterRequest extends ServerRequestTask<List<Long>> {
    public final List<Long> ids;

    public OnlineFilterRequest(Context context, ResponseCallback2<List<Long>> callback, List<Long> ids) {
        super(context, callback);
        this.ids = ids;
    }

    @Override
    public List<Long> parseJsonArray(JsonArray jsonArray) {
        Set<Long> online = new HashSet<>();
        for (JsonElement element : jsonArray) {
            if (element.isJsonObject() && element.getAsJsonObject().has("id")) {
                online.add(element.getAsJsonObject().get("id").getAsLong());
            }
        }
        List<Long> result = new ArrayList<>();
        for (Long id : ids) {
            if (online.contains(id)) {
                result.add(id);
            }
        }
        return result;
    }

    @Override
    public NetworkTask<List<Long>>.RequestParams getParameters() {
        return new NetworkTask<List<Long>>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "users/playing_now_candidates", null);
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
                return NetworkTask.ResponseType.JSONArray;
            }
        };
    }
}
