/*
 * Request callback that only writes to the debug log. Failures log the message under the tag
 * "error", success logs the whole JSON reply under "Conversation", and progress updates are
 * ignored.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

class ConversationLogHandler extends RequestCallback<JsonObject> {
  final ClubManager controller;

  ConversationLogHandler(ClubManager controller) {
    this.controller = controller;
  }

  @Override
  public void onFailure(int requestCode, ApiError serverErrorCode, String errorMessage) {
    Log.d("error", errorMessage);
  }

  @Override
  public void onProgress(int requestCode, int progress, int total, boolean isFirst, boolean isLast, JsonObject result) {
  }

  @Override
  public void onSuccess(int requestCode, JsonObject object) {
    Log.d("Conversation", object.toString());
  }
}
