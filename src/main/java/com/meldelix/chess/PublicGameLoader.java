/*
 * Loads one public game by id: PublicGameSpec describes the call, and parseJsonArray keeps only
 * the first element of the reply array.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFPublicGame;

public class PublicGameLoader extends ServerRequest<WFPublicGame> {

	final long gameId;

	public PublicGameLoader(Context context, long gameId, RequestCallback<WFPublicGame> cb) {
		super(context, cb);
		this.gameId = gameId;
	}

	@Override
	protected TaskParameters createParameters() {
		return new PublicGameSpec(this);
	}

	@Override
	protected WFPublicGame parseJsonArray(JsonArray array) {
		WFPublicGame retval = null;
		// A null or empty array is passed to the inherited parseJsonArray; for an array [a, b]
		// only a is parsed.
		if (array != null && array.size() > 0) {
			JsonObject o = array.get(0).getAsJsonObject();
			retval = ManagerLocator.getDataParser().parsePublicGame(o);
		} else {
			return super.parseJsonArray(array);
		}
		return retval;

	}
}
