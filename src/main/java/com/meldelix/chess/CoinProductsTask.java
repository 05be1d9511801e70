/*
 * Describes the coin-products request for a CoinProductsRequest: the URL carrying the request's
 * game type, the GET method, and a response read as a JSON array.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinProductsTask extends NetworkTask<List<CoinProduct>>.RequestParams {
    public final CoinProductsRequest request;

    public CoinProductsTask(CoinProductsRequest request) {
        // RequestParams is an inner class of NetworkTask, so its superclass constructor is invoked
        // on the request instance, which becomes the enclosing NetworkTask.
        request.super();
        this.request = request;
    }

    @Override // com.meldelix.chess.NetworkTask.RequestParams
    public String executeRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("game_type", this.request.getGameType());
        return this.request.buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "coin_products", params);
    }

    @Override // com.meldelix.chess.NetworkTask.RequestParams
    public String getMethod() {
        return "GET";
    }

    @Override // com.meldelix.chess.NetworkTask.RequestParams
    public String isGzipEnabled() {
        return null;
    }

    @Override // com.meldelix.chess.NetworkTask.RequestParams
    public NetworkTask.ResponseType getBodyType() {
        return null;
    }

    @Override // com.meldelix.chess.NetworkTask.RequestParams
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSONArray;
    }
}
