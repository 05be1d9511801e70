/*
 * Bridges a ClubManager completion back to the listener reached through its ClubJoinResultCallback
 * parent, so that chain of references must be non-null when either method fires.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

/**
 * Relays the refresh outcome to parent.joinListener.listener; success hands over
 * parent.joinListener.clubManager.currentClub as the loaded club.
 */
class DelegatingResultCallback implements ClubManager.CompletionCallback {
  final ClubJoinResultCallback parent;

  DelegatingResultCallback(ClubJoinResultCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onError(ServiceErrorCode serverErrorCode, String errorMessage, JsonObject validation) {
    // The validation JSON is forwarded unchanged.
    this.parent.joinListener.listener.onError(serverErrorCode, errorMessage, validation);
  }

  @Override
  public void onComplete() {
    // currentClub is read when completion arrives, so the listener gets whatever club the manager
    // holds at that moment, possibly null.
    this.parent.joinListener.listener.onClubLoaded(this.parent.joinListener.clubManager.currentClub);
  }
}
