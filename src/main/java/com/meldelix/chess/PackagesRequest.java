package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * Fetches the packages for the game type.
 */
public class PackagesRequest extends ServerRequest<List<ProductBundle>> {
	
	public PackagesRequest(Context context, RequestCallback<List<ProductBundle>> onComplete) {
		super(context, onComplete);
	}

    @Override
	protected TaskParameters createParameters()
    {
		return new PackagesTask(this);
	}
	
    @Override
    protected List<ProductBundle> parseJsonArray(JsonArray json)
    {
        return ManagerLocator.getParser().parsePackages(json);
    }
}
