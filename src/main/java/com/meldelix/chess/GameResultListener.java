/*
 * Callback that receives a GuildInfo through onGame or failure details.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public interface GameResultListener {
    void onGame(GuildInfo club);

    void onFailure(ApiError errorCode, String errorMessage, JsonObject data);
}
