/*
 * Handles a conversation request. Failures are only logged. A success logs the payload and clears
 * the current club's messages instead of storing the response.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;


class ConversationLoadCallback extends ServiceRequestCallback<JsonObject> {

    final ClubManager clubManager;

    ConversationLoadCallback(ClubManager clubManager) {
        this.clubManager = clubManager;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        Log.d("error", errorMessage);
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject object) {
        Log.d("Conversation", object.toString());
        // Without a current club, a success has no effect beyond the log entry.
        if (clubManager.getCurrentClub() != null) {
            clubManager.getCurrentClub().setMessages(null);
        }
    }

}
