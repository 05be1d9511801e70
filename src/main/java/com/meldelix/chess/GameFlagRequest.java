/*
 * Sends a flag request for a game and user, and reports true whenever a JSON response gets parsed;
 * the response content itself is ignored.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

public class GameFlagRequest extends ServerRequest<Boolean> {
    final String gameId;
    final long userId;

    public GameFlagRequest(Context p_Context, String p_GameId, long p_UserId, RequestCallback<Boolean> p_Callback) {
        super(p_Context, p_Callback);

        this.gameId = p_GameId;
        this.userId = p_UserId;
    }

    @Override
    protected TaskParameters createParameters() {
        // The call's method, URL and body come from a UseItemRequest built around this request.
        return new UseItemRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JsonObject p_Root) {
        return true;
    }
}
