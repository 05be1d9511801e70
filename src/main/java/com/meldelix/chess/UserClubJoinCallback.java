/*
 * Handles the player-guild response for UserClubJoiner. The guild id from the response's "data"
 * object is used to fetch the full club. That result goes to a ClubJoinedListener, which completes
 * the chain. Errors are logged and forwarded to the joiner's callback if it has one.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

class UserClubJoinCallback extends ServiceRequestCallback<JsonObject> {

    final UserClubJoiner joiner;

    UserClubJoinCallback(UserClubJoiner joiner) {
        this.joiner = joiner;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        Log.e(ClubManager.TAG, errorMessage);
        if (joiner.callback != null) {
            joiner.callback.onError(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject result) {
        Log.i(ClubManager.TAG, result.toString());

        JsonObject dataResult = result.getAsJsonObject("data");
        // Requires data.guildId to be present and numeric. Completion is signalled only after the
        // club fetch, not here.
        long guildId = dataResult.get("guildId").getAsLong();

        joiner.clubManager.fetchClubById(guildId, new ClubJoinedListener(this));
    }
}
