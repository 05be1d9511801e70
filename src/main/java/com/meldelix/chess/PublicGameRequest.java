/*
 * Fetches one public game by id and turns the first element of the JSON array reply into a
 * WFPublicGame, using the registry's game parser. PublicGameRequestBuilder reads gameId through
 * the static getter.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFPublicGame;

public class PublicGameRequest extends ServerRequestTask<WFPublicGame> {
    public final long gameId;

    public PublicGameRequest(Context context, long gameId, ResponseCallback2<WFPublicGame> callback) {
        super(context, callback);
        this.gameId = gameId;
    }

    public static long getGameId(PublicGameRequest request) {
        return request.gameId;
    }

    @Override
    public NetworkTask<WFPublicGame>.RequestParams getParameters() {
        return new PublicGameRequestBuilder(this);
    }

    @Override
    public WFPublicGame parseJsonArray(JsonArray arr) {
        // A null or empty array falls through to the superclass parsing, and any elements after
        // the first are ignored.
        if (arr != null && arr.size() > 0) {
            JsonObject obj = arr.get(0).getAsJsonObject();
            return ServiceRegistry.getGameParser().parsePublicGame(obj);
        }
        return super.parseJsonArray(arr);
    }
}
