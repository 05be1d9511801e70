/*
 * Handles the player-guild response for UserClubLoader. Errors are logged and forwarded. A success
 * only logs the result and signals completion, storing nothing.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

class UserClubLoadCallback extends ServiceRequestCallback<JsonObject> {

    final UserClubLoader loader;

    UserClubLoadCallback(UserClubLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        Log.e(ClubManager.TAG, errorMessage);
        if (loader.callback != null) {
            loader.callback.onError(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject result) {
        Log.i(ClubManager.TAG, result.toString());
        // The completion callback is optional. Without one, both success and failure are only
        // logged.
        if (loader.callback != null) {
            loader.callback.onComplete();
        }
    }
}
