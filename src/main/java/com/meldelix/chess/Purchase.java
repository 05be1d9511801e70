/*
 * Parses one purchase's JSON into fields, keeping the raw JSON and the separately supplied
 * signature unchanged. Malformed JSON makes the constructor throw JSONException, but missing keys
 * do not, since the opt getters give "" for strings and 0 for numbers.
 */
package com.meldelix.chess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase details.
 */
public class Purchase {
    String itemType;
    String orderId;
    String sku;
    String originalJson;
    String packageName;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // The "token" key is preferred; when it is absent, the value of "purchaseToken" is used,
        // and "" if neither key exists.
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getSku() { return sku; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return "PurchaseInfo(type:" + itemType + "):" + originalJson; }
}
