/*
 * Loads one club. The "data" object of a successful response is parsed into a ChessGuild for the
 * ClubInfoCallback. Errors are logged, then forwarded with null details.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

class ClubLoadCallback extends ServiceRequestCallback<JsonObject> {

    final ClubManager clubManager;
    final ClubManager.ClubInfoCallback listener;

    ClubLoadCallback(ClubManager clubManager, ClubManager.ClubInfoCallback listener) {
        this.clubManager = clubManager;
        this.listener = listener;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        Log.e(ClubManager.TAG, errorMessage);
        // The listener is called without a null check, so callers must always supply one.
        listener.onError(errorCode, errorMessage, null);
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject result) {
        listener.onClubLoaded(ChessGuild.fromJson(result.getAsJsonObject("data")));
    }
}
