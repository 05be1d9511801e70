/*
 * Fetches the inventory for one game with a GET on "game_inventory" and flattens the nested JSON
 * object reply into a list of WFGameInventoryItem. parseJsonObject walks two levels of keys, first
 * the game id and then the item type. For each value it builds items through parseItem when the
 * entry is an object, or through createPrimitiveItem when it is a bare product id. Every item
 * records both the requested gameId field and the game id key it was found under.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameInventoryRequest extends ServerRequestTask<List<WFGameInventoryItem>> {

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    public final long gameId;

    ///////////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////////

    public GameInventoryRequest(Context context, long gameId,
            ResponseCallback2<List<WFGameInventoryItem>> callback) {
        super(context, callback);

        this.gameId = gameId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ServiceRequest Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public List<WFGameInventoryItem> parseJsonObject(JsonObject data) {
        List<WFGameInventoryItem> result = new ArrayList<WFGameInventoryItem>();

        // A null reply yields an empty list rather than an error.
        if (data != null) {
            String gameId;

            for (Map.Entry<String, JsonElement> entry1 : data.entrySet()) {
                gameId = entry1.getKey();

                String itemType;
                // Each game id key must map to an object of item types; any other value makes
                // getAsJsonObject throw.
                JsonObject joGameinv = entry1.getValue().getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry2 : joGameinv.entrySet()) {
                    itemType = entry2.getKey();
                    // An item type maps either to an array of entries or to a single item object.
                    JsonArray jaGameinv = entry2.getValue().isJsonArray()
                            ? entry2.getValue().getAsJsonArray() : null;

                    if (jaGameinv != null) {
                        for (int i = 0; i < jaGameinv.size(); i++) {
                            JsonElement json = jaGameinv.get(i);
                            // For example,
                            // {"12":{"board":["p1",{"product_id":"p2","platform":"web"}]}} gives
                            // two "board" items for game 12, the first with a null platform. Array
                            // elements that are neither objects nor primitives, such as nested
                            // arrays or JSON null, are skipped.
                            if (json.isJsonObject()) {
                                // Long.parseLong throws NumberFormatException if a game id key is
                                // not numeric.
                                result.add(parseItem(Long.parseLong(gameId), itemType,
                                        json.getAsJsonObject()));
                            }
                            else if (json.isJsonPrimitive()) {
                                String productId = json.getAsString();
                                result.add(createPrimitiveItem(Long.parseLong(gameId), itemType,
                                        productId));
                            }
                        }
                    }
                    else {
                        // A non-array value is read as one object; a primitive here makes
                        // getAsJsonObject throw.
                        result.add(parseItem(Long.parseLong(gameId), itemType,
                                entry2.getValue().getAsJsonObject()));
                    }
                }
            }
        }

        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Core Methods
    ///////////////////////////////////////////////////////////////////////////

    public final WFGameInventoryItem parseItem(long gameId, String itemType,
            JsonObject jo) {
        String productId = JsonFields.getRequiredString(jo, "product_id");
        String platform = JsonFields.getRequiredString(jo, "platform");

        // The gameId parameter shadows the field: this.gameId is the requested id, while gameId is
        // the key taken from the reply.
        return new WFGameInventoryItem(productId, this.gameId, gameId, itemType, platform);
    }

    public final WFGameInventoryItem createPrimitiveItem(long gameId, String itemType, String productId) {
        // Primitive entries carry no platform information
        return new WFGameInventoryItem(productId, this.gameId, gameId, itemType, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // NetworkTask.RequestParams
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NetworkTask<List<WFGameInventoryItem>>.RequestParams getParameters() {
        return new Params(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Class: Params
    ///////////////////////////////////////////////////////////////////////////

    public class Params extends NetworkTask<List<WFGameInventoryItem>>.RequestParams {

        private final GameInventoryRequest request;

        public Params(GameInventoryRequest request) {
            this.request = request;
        }

        @Override
        public String executeRequest() {
            Map<String, String> params = new HashMap<>();
            // The requested game id is the only query parameter.
            params.put("game_id", Long.toString(request.getGameId()));

            return request.buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "game_inventory", params);
        }

        @Override
        public String getMethod() {
            return "GET";
        }

        @Override
        public String isGzipEnabled() {
            return null;
        }

        @Override
        public ResponseType getBodyType() {
            return ResponseType.None;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters / Setters
    ///////////////////////////////////////////////////////////////////////////

    private long getGameId() {
        return gameId;
    }
}
