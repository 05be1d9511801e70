/*
 * Second step after GameCreateHandler succeeds: once extended data is synced, it hands the
 * controller's current club to the parent's listener. When both the club and the user exist, it
 * also posts a club event.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

class GameCreateResultCallback implements ClubManager.CompletionCallback {
  final GameCreateHandler parent;

  GameCreateResultCallback(GameCreateHandler parent) {
    this.parent = parent;
  }

  @Override
  public void onError(ServiceErrorCode serverErrorCode, String errorMessage, JsonObject validation) {
    this.parent.listener.onError(serverErrorCode, errorMessage, validation);
  }

  @Override
  public void onComplete() {
    // This call can pass a null club; the check below guards only the event post.
    this.parent.listener.onClubLoaded(this.parent.controller.currentClub);
    if(this.parent.controller.currentClub != null && this.parent.user != null) {
      // The numeric club id is sent as a string, e.g. 57 becomes "57".
      this.parent.controller.postClubEvent(Long.toString(this.parent.controller.currentClub.getId()), this.parent.user.getMeldelixAccountId());
    }

  }
}
