package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Receives the loaded list of clubs, or the server error details.
 */
public interface MoveListListener {
    void onMovesLoaded(List<GuildInfo> clubs);

    void onFailure(ApiError errorCode, String errorMessage, JsonObject data);
}
