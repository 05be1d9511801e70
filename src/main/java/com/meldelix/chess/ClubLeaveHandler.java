/*
 * Handles the server reply to a request on ClubManager's current club. On error it logs the
 * message and passes the service error to the optional completion callback with no validation
 * data. On success it notifies the controller that the user left, disables the controller and
 * clears its current club. It then strips the club keys from the user's extended data, pushes that
 * map through the user manager and signals completion.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.HashMap;
import java.util.Map;

class ClubLeaveHandler extends ServiceRequestCallback<JsonObject> {
  final ClubManager controller;
  final ClubManager.CompletionCallback callback;
  final WFUser user;

  ClubLeaveHandler(ClubManager controller, ClubManager.CompletionCallback callback, WFUser user) {
    this.controller = controller;
    this.callback = callback;
    this.user = user;
  }

  @Override
  public void onError(int requestCode, ServiceErrorCode serverErrorCode, String errorMessage) {
    Log.e(ClubManager.TAG, errorMessage);
    if(this.callback != null) {
      this.callback.onError(serverErrorCode, errorMessage, null);
    }

  }

  @Override
  public void onPartialResult(int requestCode, int progress, int total, boolean isFirst, boolean isLast, JsonObject result) {
  }

  @Override
  public void onSuccess(int requestCode, JsonObject object) {
    Log.i(ClubManager.TAG, object.toString());
    // Runs before currentClub is set to null below, while the conversation id is still read through
    // getCurrentClub().
    this.controller.notifyClubLeft(this.controller.getCurrentClub().getConversationId(), this.user.getName(), this.user.getMeldelixAccountId());
    this.controller.setEnabled(false);
    this.controller.currentClub = null;
    Map<String, String> data = this.user.getExtendedData();
    // A user with no extended data still gets an empty map, so the removals, setExtendedData and
    // the update below always have a map to work with.
    if(data == null) {
      data = new HashMap<>();
    }

    data.remove("clubId");
    data.remove("clubName");
    this.user.setExtendedData(data);
    // Only the edited extended data map changes here; -1 is passed for each of the three leading
    // numeric arguments.
    ManagerLocator.getUserManager().updateUserCurrency(-1L, -1L, -1L, data, null);
    if(this.callback != null) {
      this.callback.onComplete();
    }

  }
}
