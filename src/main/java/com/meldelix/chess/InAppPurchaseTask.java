/*
 * Holds one purchase's product, transaction, user and signature values, which InAppPurchaseRequest
 * reads to build the POST. Any JSON object the server returns counts as success.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Purpose: makes requests to post an in-app purchase transaction to the server
 */
public class InAppPurchaseTask extends ServerRequest<Boolean> {
    final String tag = InAppPurchaseTask.class.getSimpleName();

    final String productId;
    final String transactionId;
    final String userId;
    final String inappSignature;
    public InAppPurchaseTask(Context context, String productId, String transactionId, String userId, String inappSignature, RequestCallback<Boolean> callback) {
        super(context, callback);
        this.productId = productId;
        this.transactionId = transactionId;
        this.userId = userId;
        this.inappSignature = inappSignature;
    }

    @Override
    protected TaskParameters createParameters() {
        return new InAppPurchaseRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JsonObject jsonObject) {
        // No fields are inspected, so any parsed JSON object yields true.
        return true;
    }
}
