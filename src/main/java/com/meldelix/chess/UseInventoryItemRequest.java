/*
 * Carries the product identifier and game id for an inventory-item call to the server.
 * getParameters hands this request to UseInventoryItemTask, which reads both fields to build the
 * POST URL.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Uses product identifier with game id to use inventory item.
 */
public class UseInventoryItemRequest extends ServerRequestTask<Boolean> {

    public final String productIdentifier;
    public final long gameId;

    public UseInventoryItemRequest(final Context context,
                                   final String productIdentifier,
                                   final long gameId,
                                   final ResponseCallback2<Boolean> callback) {

        super(context, callback);
        this.productIdentifier = productIdentifier;
        this.gameId = gameId;
    }

    @Override
    public Boolean parseJsonObject(JsonObject jsonObject) {
        // Any response that reaches parsing is reported as TRUE, and the JSON content itself is
        // not inspected.
        return Boolean.TRUE;
    }

    @Override
    public NetworkTask<Boolean>.RequestParams getParameters() {
        return new UseInventoryItemTask(this);
    }
}
