/*
 * Describes the server call that uses an inventory item: a POST with no body to
 * inventory_items/use, expecting a JSON reply. Its identifiers are passed through
 * buildUrlWithParams.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

/**
* Purpose: Defines how requests will be made to the server to use an inventory item in the game
*/
class UseItemRequest extends TaskParameters {
    final GameFlagRequest task;

    UseItemRequest(GameFlagRequest task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        Map<String, String> additionalParams = new HashMap<String, String>();
        // game_id is filled from task.userId, written in decimal, and product_identifier from
        // task.gameId. Both come from the GameFlagRequest.
        additionalParams.put("game_id", Long.toString(task.userId));
        additionalParams.put("product_identifier", task.gameId);

        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return task.buildUrlWithParams(baseUrl, "inventory_items/use", additionalParams);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
