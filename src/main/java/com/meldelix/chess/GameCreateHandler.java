/*
 * Handles a JSON service reply for ClubManager. Errors go to the optional ClubInfoCallback with
 * null validation data. On success with a listener it syncs the club's extended data and continues
 * in GameCreateResultCallback, which reports the loaded club. Without a listener it only refreshes
 * club data.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;

class GameCreateHandler extends ServiceRequestCallback<JsonObject> {
  final ClubManager controller;
  final ClubManager.ClubInfoCallback listener;
  final WFUser user;

  GameCreateHandler(ClubManager controller, ClubManager.ClubInfoCallback listener, WFUser user) {
    this.controller = controller;
    this.listener = listener;
    this.user = user;
  }

  @Override
  public void onError(int requestCode, ServiceErrorCode serverErrorCode, String errorMsg) {
    if(this.listener != null) {
      this.listener.onError(serverErrorCode, errorMsg, null);
    }

  }

  @Override
  public void onPartialResult(int requestCode, int progress, int total, boolean isFirst, boolean isLast, JsonObject result) {
  }

  @Override
  public void onSuccess(int requestCode, JsonObject object) {
    if(this.listener != null) {
      // The new callback reads this handler's controller, listener and user fields when the sync
      // finishes.
      this.controller.syncClubExtendedData(new GameCreateResultCallback(this));
    } else {
      this.controller.refreshClubData();
    }

  }
}
