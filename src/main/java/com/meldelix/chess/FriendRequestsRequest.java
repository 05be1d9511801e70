package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the store packages (GET packages) and parses the JSON array reply into bundles.
 */
public class FriendRequestsRequest extends ServerRequestTask<List<StorePackage>> {

    public FriendRequestsRequest(Context context, ResponseCallback2<List<StorePackage>> callback) {
        super(context, callback);
    }

    @Override
    public List<StorePackage> parseJsonArray(JsonArray jsonArray) {
        return AppServices2.getServerJsonParser().parseStorePackages(jsonArray);
    }

    @Override
    public NetworkTask<List<StorePackage>>.RequestParams getParameters() {
        return new NetworkTask<List<StorePackage>>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "packages", params);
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
