/*
 * Failure callback carrying an API error, a message and JSON data.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

public interface FailureListener {
  void onFailure(ApiError errorCode, String errorMessage, JsonObject data);
}
