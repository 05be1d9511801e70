package com.meldelix.chess;

import com.google.gson.JsonObject;

/**
 * Relays the refresh outcome to parent.owner.callback; success hands over
 * parent.owner.owner.currentClub as the game result.
 */
class DelegatingResultCallback implements ResultCallback2 {
  final ClubJoinResultCallback parent;

  DelegatingResultCallback(ClubJoinResultCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onFailure(ApiError serverErrorCode, String errorMessage, JsonObject validation) {
    this.parent.owner.callback.onFailure(serverErrorCode, errorMessage, validation);
  }

  @Override
  public void onSuccess() {
    this.parent.owner.callback.onGame(this.parent.owner.owner.currentClub);
  }
}
