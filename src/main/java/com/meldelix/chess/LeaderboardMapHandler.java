package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.Map;

class LeaderboardMapHandler extends RequestCallback<JsonObject> {
  final ClubManager controller;
  final MapListener listener;

  LeaderboardMapHandler(ClubManager controller, MapListener listener) {
    this.controller = controller;
    this.listener = listener;
  }

  @Override
  public void onFailure(int requestCode, ApiError serverErrorCode, String errorMessage) {
    // The listener has no null check on either path, so it must be non-null.
    this.listener.onFailure(serverErrorCode, errorMessage, null);
  }

  @Override
  public void onProgress(int requestCode, int progress, int total, boolean isFirst, boolean isLast, JsonObject result) {
  }

  @Override
  public void onSuccess(int requestCode, JsonObject object) {
    Map data = this.controller.parseMemberRoles(object);
    // Member roles are stored on the club only when one is loaded. The listener gets the map
    // either way.
    if(this.controller.getClub() != null) {
      this.controller.getClub().setMetadata(data);
    }

    this.listener.onMapLoaded(data);
  }
}
