/*
 * Relays the result of a guild search started by ClubCreateRunnable to that runnable's
 * ClubListCallback. Errors pass through with null details. A successful response becomes a
 * ChessGuild list, built with the runnable's name.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

class ClubCreateCallback extends ServiceRequestCallback<JsonObject> {

    final ClubCreateRunnable runnable;

    ClubCreateCallback(ClubCreateRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        runnable.listener.onError(errorCode, errorMessage, null);
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject data) {
        runnable.listener.onClubsLoaded(ChessGuild.listFromJson(data, runnable.name));
    }
}
