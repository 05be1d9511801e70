package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

/**
 * loadClubById only creates this with a non-null listener, so both paths call it without a null
 * check.
 */
class ClubLoadCallback extends RequestCallback<JsonObject> {

    final ClubManager clubManager;
    final GameResultListener listener;

    ClubLoadCallback(ClubManager clubManager, GameResultListener listener) {
        this.clubManager = clubManager;
        this.listener = listener;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        Log.e(ClubManager.TAG, errorMessage);
        listener.onFailure(errorCode, errorMessage, null);
    }

    @Override
    public void onProgress(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject result) {
        // The club is parsed from the response's data object.
        listener.onGame(GuildInfo.parseGuild(result.getAsJsonObject("data")));
    }
}
