package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Receives a map from string keys to string lists, or an error.
 */
public interface MapListener {
    void onMapLoaded(Map<String, List<String>> data);

    void onFailure(ApiError errorCode, String errorMessage, JsonObject data);
}
