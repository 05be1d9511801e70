/*
 * Request callback for a mission load. Success first hands mission and refresh to
 * manager.onMissionInfoLoaded, then notifies the listener if set; failure passes only the error
 * text to the listener, and progress is ignored.
 */
package com.meldelix.chess;

import android.content.Context;

class MissionLoadCallback extends RequestCallback<Void> {
  MissionManager manager;
  Context context;
  boolean refresh;
  MissionInfo mission;
  ServiceCallback listener;

  @Override
  public void onProgress(int progress,
      int current,
      int total,
      boolean complete,
      boolean fail,
      Void state) {
  }

  @Override
  public void onFailure(int requestId, ApiError code, String error) {
    if (listener != null) {
      listener.onError(null, error);
    }
  }

  @Override
  public void onSuccess(int requestId, Void state) {
    manager.onMissionInfoLoaded(context, mission, refresh);
    if (listener != null) {
      listener.onComplete(state);
    }
  }
}
