/*
 * Fetches the store products for the request's game type. MtxProductsTask builds the GET, and
 * parseStoreProducts turns the JSON array reply into StoreProduct objects.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * Fetches the MTX products for the game type
 */
public class MtxProductsRequest extends ServerRequest<List<StoreProduct>> {

    public MtxProductsRequest(Context context,
                                RequestCallback<List<StoreProduct>> onComplete)
    {
        super(context, onComplete);
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new MtxProductsTask(this);
    }

    @Override
    protected List<StoreProduct> parseJsonArray(JsonArray json)
    {
        // The parser decides what an empty or malformed array yields.
        return ManagerLocator.getParser().parseStoreProducts(json);
    }
}
