package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the coin packs sold for money (GET mtx_products) and parses the JSON array reply into
 * products.
 */
public class FriendListRequest extends ServerRequestTask<List<StoreProduct>> {

    public FriendListRequest(Context context, ResponseCallback2<List<StoreProduct>> callback) {
        super(context, callback);
    }

    @Override
    public List<StoreProduct> parseJsonArray(JsonArray jsonArray) {
        return AppServices2.getServerJsonParser().parseStoreProducts(jsonArray);
    }

    @Override
    public NetworkTask<List<StoreProduct>>.RequestParams getParameters() {
        return new NetworkTask<List<StoreProduct>>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "mtx_products", params);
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
