package com.meldelix.chess;

import com.google.gson.JsonObject;

/**
 * Hears how the signed-in account's authorization ended: success, or the server's error with
 * its message and data.
 */
public interface AuthResultCallback {
    void onSuccess();

    void onFailure(ApiError errorCode, String errorMessage, JsonObject jsonData);
}
