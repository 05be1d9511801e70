/*
 * Builds the GET for mtx_products, with game_type taken from the parent. There is no body, and a
 * JSON array reply is expected.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class MtxProductsTask extends TaskParameters {
    final MtxProductsRequest parent;

    MtxProductsTask(MtxProductsRequest parent) {
        super(parent);
        this.parent = parent;
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        String path = "mtx_products";

        Map<String,String> query = new HashMap<String,String>();
        // getGameType is inherited by the parent, so each request type sends the same game type
        // value.
        query.put("game_type", parent.getGameType());

        return parent.buildUrlWithParams(baseUrl, path, query);
    }

    @Override
    public ResponseType getResponseType()
    {
        return ResponseType.JSONArray;
    }

    @Override
    public ResponseType getBodyType()
    {
        return null;
    }

    @Override
    public String getBody()
    {
        return null;
    }

    @Override
    public String getMethod()
    {
        return "GET";
    }
}
