package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * Fetches the MTX products for the game type
 */
public class MtxProductsRequest extends ServerRequest<List<PackProduct>> {

    public MtxProductsRequest(Context context,
                                RequestCallback<List<PackProduct>> onComplete)
    {
        super(context, onComplete);
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new MtxProductsTask(this);
    }

    @Override
    protected List<PackProduct> parseJsonArray(JsonArray json)
    {
        return ManagerLocator.getParser().parseStoreProducts(json);
    }
}
