/*
 * Parses a product's JSON description into its id, type, price, title and description, keeping the
 * raw JSON for toString. Malformed JSON throws JSONException, and missing keys become "". itemType
 * comes from the caller and is separate from the JSON "type" field.
 */
package com.meldelix.chess;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String itemType;
    String sku;
    String type;
    String price;
    String title;
    String description;
    String originalJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        originalJson = jsonSkuDetails;
        JSONObject o = new JSONObject(originalJson);
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() { return sku; }
    @Override
    public String toString() { return "SkuDetails:" + originalJson; }
}
