package com.meldelix.chess;

import com.google.gson.JsonObject;

/**
 * parent.listener is never null here, because GameCreateHandler builds this callback only when it
 * has a listener.
 */
class GameCreateResultCallback implements ResultCallback2 {
  final GameCreateHandler parent;

  GameCreateResultCallback(GameCreateHandler parent) {
    this.parent = parent;
  }

  @Override
  public void onFailure(ApiError serverErrorCode, String errorMessage, JsonObject validation) {
    this.parent.listener.onFailure(serverErrorCode, errorMessage, validation);
  }

  @Override
  public void onSuccess() {
    this.parent.listener.onGame(this.parent.controller.currentClub);
    // The listener is told first, even with a null club. The message needs both a club and a user.
    if(this.parent.controller.currentClub != null && this.parent.user != null) {
      this.parent.controller.sendClubMessage(Long.toString(this.parent.controller.currentClub.getGuildId()), this.parent.user.getMeldelixAccountId());
    }

  }
}
