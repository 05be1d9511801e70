/*
 * Handles a JSON reply by parsing member roles through ClubManager, storing them on the current
 * club when there is one and passing the same map to the roles listener. The listener must be
 * non-null, since both error and success call it unchecked.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.Map;

class LeaderboardMapHandler extends ServiceRequestCallback<JsonObject> {
  final ClubManager controller;
  final ClubManager.RolesCallback listener;

  LeaderboardMapHandler(ClubManager controller, ClubManager.RolesCallback listener) {
    this.controller = controller;
    this.listener = listener;
  }

  @Override
  public void onError(int requestCode, ServiceErrorCode serverErrorCode, String errorMessage) {
    this.listener.onError(serverErrorCode, errorMessage, null);
  }

  @Override
  public void onPartialResult(int requestCode, int progress, int total, boolean isFirst, boolean isLast, JsonObject result) {
  }

  @Override
  public void onSuccess(int requestCode, JsonObject object) {
    Map data = this.controller.parseMemberRoles(object);
    // With no current club the parsed roles still reach the listener but are not stored anywhere.
    if(this.controller.getCurrentClub() != null) {
      this.controller.getCurrentClub().setMemberRoles(data);
    }

    this.listener.onRolesLoaded(data);
  }
}
