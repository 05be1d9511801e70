/*
 * Describes the HTTP call for an in-app purchase task: a JSON POST to the mtx_transactions path of
 * the configured server, tagged with the task's game type. The body is built from the task's
 * purchase fields.
 */
package com.meldelix.chess;

import com.meldelix.core.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: Defines how the request to post an in-app purchase transaction will be executed
 */
class InAppPurchaseRequest extends TaskParameters {
    final InAppPurchaseTask task;

    InAppPurchaseRequest(InAppPurchaseTask task) {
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

        // Falls back to the localhost default when the config has no ServerUrl entry.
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
            // Produces an mtx_transaction object holding the product, the quantity, the
            // transaction id and the signature, plus a top-level user_identifier. The quantity is
            // always 1.
            JSONObject transaction = new JSONObject();
            transaction.put("product_identifier", task.productId);
            transaction.put("quantity", 1);
            transaction.put("transaction_identifier", task.transactionId);
            transaction.put("inapp_signature", task.inappSignature);

            JSONObject body = new JSONObject();
            body.put("mtx_transaction", transaction);
            body.put("user_identifier", task.userId);

            result = body.toString();

        } catch (JSONException e) {
            // A JSONException is logged under the task's tag, and the body becomes null.
            Log.w(task.tag, e.getLocalizedMessage());
            result = null;
        }
        return result;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }
}
