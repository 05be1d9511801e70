/*
 * Builds a body-less POST to the inventory_items/use endpoint. The game id and product identifier
 * are passed to buildUrl as parameters, and the response is expected as JSON.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

public class UseInventoryItemTask extends NetworkTask<Boolean>.RequestParams {

    public final UseInventoryItemRequest request;

    public UseInventoryItemTask(UseInventoryItemRequest request) {
        // The qualified super call gives the inner RequestParams class its enclosing instance,
        // which is the request.
        request.super();
        this.request = request;
    }

    @Override
    public String executeRequest() {

        Map<String, String> parameters = new HashMap<>();
        // The long id is sent as decimal text, e.g. 42 becomes "42".
        parameters.put("game_id", Long.toString(request.gameId));
        parameters.put("product_identifier", request.productIdentifier);

        // Falls back to localhost when no "ServerUrl" value is available.
        final String baseUrl = Analytics.getInstance().getString("ServerUrl", "http://localhost");
        return request.buildUrl(baseUrl, "inventory_items/use", parameters);
    }

    @Override
    public String getMethod() {
        return "POST";
    }


    @Override
    public String isGzipEnabled() {
        // Returning null here means no request body is sent, which matches the None body type.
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
}
