/*
 * Fetches the list of coin products from the server: CoinProductsTask supplies the GET request
 * parameters, and the JSON array reply is turned into CoinProduct objects by the shared server
 * JSON parser.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

public class CoinProductsRequest extends ServerRequestTask<List<CoinProduct>> {
    public CoinProductsRequest(Context appContext, ResponseCallback2<List<CoinProduct>> callback) {
        super(appContext, callback);
    }

    @Override // com.meldelix.chess.ServerRequestTask
    public List<CoinProduct> parseJsonArray(JsonArray result) {
        return AppServices2.getServerJsonParser().parseStoreItems(result);
    }

    @Override // com.meldelix.chess.NetworkTask
    public NetworkTask<List<CoinProduct>>.RequestParams getParameters() {
        return new CoinProductsTask(this);
    }
}
