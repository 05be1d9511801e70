/*
 * Carries receipt data and a signature for ReceiptPurchaseRequest to post, and treats any parsed
 * JSON reply as success.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
* Purpose: makes request to post a signed purchase receipt to the server
*/
public class ReceiptPurchaseTask extends ServerRequest<Boolean> {
    private final String tag = ReceiptPurchaseTask.class.getSimpleName();

    /**
     * Raw receipt JSON string. ReceiptPurchaseRequest parses it for fields and also sends it
     * unchanged.
     */
    final String receiptData;
    final String signature;

    public ReceiptPurchaseTask(Context context, String receiptData, String signature, RequestCallback<Boolean> callback) {
        super(context, callback);
        this.receiptData = receiptData;
        this.signature = signature;
    }

    @Override
    protected TaskParameters createParameters() {
        return new ReceiptPurchaseRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JsonObject jsonObject) {
        return true;
    }
}
