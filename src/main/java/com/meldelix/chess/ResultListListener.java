/*
 * Callback delivering a list of ResultEntry values, or failure details.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.List;

public interface ResultListListener {
    void onResultsLoaded(List<ResultEntry> results);

    void onFailure(ApiError errorCode, String errorMessage, JsonObject data);
}
