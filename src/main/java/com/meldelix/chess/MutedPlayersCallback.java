/*
 * Reads a muted chat list from a JSON reply and loads it into the user manager's pending user id
 * set. Progress and failure go to the delegate, but success does not.
 */
package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

class MutedPlayersCallback extends RequestCallback<JsonObject> {

  final UserManager outer;
  final RequestCallback delegate;
  final WFUser user;

  MutedPlayersCallback(UserManager this_obj, RequestCallback delegate, WFUser user) {
    this.outer = this_obj;
    this.delegate = delegate;
    this.user = user;
  }

  @Override
  public void onProgress(int requestId, int progress, int total,
                         boolean isFinalValue, boolean isFirstValue, JsonObject object) {
    if (this.delegate != null) {
      this.delegate.onProgress(requestId, progress, total, isFinalValue, isFirstValue,
                          object);
    }
  }

  @Override
  public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
    if (this.delegate != null) {
      this.delegate.onFailure(requestId, errorCode, errorMessage);
    }
  }

  @Override
  public void onSuccess(int requestId, JsonObject object) {
    // The reply is keyed by the current user's account id. For example, {"42":
    // {"mutedChatPlayers": [7, 9]}} yields ids 7 and 9 when the account id is 42.
    JsonObject statusByUserIdObj = JsonUtil.getJsonObject(object,
                                        this.user.getMeldelixAccountId());
    JsonArray jsonList = JsonUtil.getJsonArray(statusByUserIdObj,
                                                  "mutedChatPlayers");
    // A missing or empty list returns early, so the existing set is left as it was rather than
    // cleared.
    if (jsonList == null || jsonList.size() == 0) return;
    List<Long> ids = new ArrayList<Long>(jsonList.size());
    for (int i = 0; i < jsonList.size(); i++) {
      // Each element must be numeric; Gson's getAsLong throws otherwise.
      ids.add(jsonList.get(i).getAsLong());
    }
    // Replaces the whole set rather than merging into it.
    this.outer.pendingUserIds.clear();
    if (!ids.isEmpty()) {
      this.outer.pendingUserIds.addAll(ids);
    }
  }
}
