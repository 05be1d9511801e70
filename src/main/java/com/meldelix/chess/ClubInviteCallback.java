/*
 * Callback whose failures are logged and forwarded to an optional FailureListener. A successful
 * response is only logged, and progress updates are ignored.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

class ClubInviteCallback extends RequestCallback<JsonObject> {

    final ClubManager clubManager;
    final FailureListener listener;

    ClubInviteCallback(ClubManager clubManager, FailureListener listener) {
        this.clubManager = clubManager;
        this.listener = listener;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        Log.d("error", errorMessage);
        // When the listener is null, the failure is only logged. Details are always passed as
        // null.
        if (listener != null) {
            listener.onFailure(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onProgress(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject object) {
        Log.d("Conversation", object.toString());
    }

}
