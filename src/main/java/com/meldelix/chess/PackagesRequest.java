/*
 * Fetches the store packages for the request's game type; PackagesTask builds the GET and
 * parseStorePackages turns the JSON array into StorePackage objects.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * Fetches the packages for the game type.
 */
public class PackagesRequest extends ServerRequest<List<StorePackage>> {
	
	public PackagesRequest(Context context, RequestCallback<List<StorePackage>> onComplete) {
		super(context, onComplete);
	}

    @Override
	protected TaskParameters createParameters()
    {
		return new PackagesTask(this);
	}
	
    @Override
    protected List<StorePackage> parseJsonArray(JsonArray json)
    {
        return ManagerLocator.getParser().parseStorePackages(json);
    }
}
