package com.meldelix.chess;

import com.google.gson.JsonObject;

/**
 * listener is never null here, since createClubWithData queues nothing without one. Results are
 * parsed against the searched name.
 */
class ClubCreateCallback extends RequestCallback<JsonObject> {

    final ClubCreateRunnable runnable;

    ClubCreateCallback(ClubCreateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        runnable.listener.onFailure(errorCode, errorMessage, null);
    }

    @Override
    public void onProgress(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject data) {
        runnable.listener.onMovesLoaded(GuildInfo.parseGuildList(data, runnable.name));
    }
}
