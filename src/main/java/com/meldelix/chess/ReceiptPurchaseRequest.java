/*
 * Turns a signed purchase receipt from ReceiptPurchaseTask into a JSON POST to the server's
 * mtx_transactions path, with the game type attached. The transaction fields are parsed out of the
 * receipt JSON, and the raw receipt and its signature are sent alongside them.
 */
package com.meldelix.chess;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Purpose: Defines how the request to post a signed purchase receipt will be executed
*/
class ReceiptPurchaseRequest extends TaskParameters {
    final ReceiptPurchaseTask task;

    ReceiptPurchaseRequest(ReceiptPurchaseTask task) {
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
        additionalParams.put("game_type", task.getGameType());

        String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return task.buildUrlWithParams(baseUrl, "mtx_transactions", additionalParams);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.JSON;
    }

    @Override
    public String getBody() {
        String result = null;
        try {
            // Pull the information out of the receipt data to create the POST body
            JSONObject receipt = new JSONObject(task.receiptData);
            String orderId = receipt.getString("orderId");
            String productId = receipt.getString("productId");
            long purchaseMillis = receipt.getLong("purchaseTime");
            Date purchaseTime = Iso8601Dates.fromMillis(purchaseMillis);

            // For example, that order id with purchaseTime 12345 becomes
            // "transactionId.android.test.purchased12345".
            if ("transactionId.android.test.purchased".equals(orderId)) {
                // Test purchases share one order id, so the purchase time is appended to it.
                orderId += Long.toString(purchaseMillis);
            }

            JSONObject transaction = new JSONObject();
            transaction.put("product_identifier", productId);
            transaction.put("quantity", 1);
            // The order id serves as both the transaction identifier and the receipt. The purchase
            // time is sent as an ISO 8601 string formatted by Iso8601Dates.
            transaction.put("transaction_identifier", orderId);
            transaction.put("transaction_receipt", orderId);
            transaction.put("transaction_date", Iso8601Dates.formatDate(purchaseTime));
            transaction.put("inapp_signed_data", task.receiptData);
            transaction.put("inapp_signature", task.signature);

            JSONObject body = new JSONObject();
            body.put("mtx_transaction", transaction);

            result = body.toString();

        } catch (JSONException e) { }
        return result;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
