package com.meldelix.chess;

/**
 * Runs the application's turn stats and session start reports in the background.
 */
class BackgroundSyncTask extends BackgroundTask<Void, Void>{
  final WFApplication owner;
  BackgroundSyncTask(WFApplication context){
    owner = context;
  }
  @Override
  protected Void doInBackground(Void... params) {
    // The turn stats are reported first, then the session start.
    owner.notifyMoveReminders();
    owner.reportSessionData();
    return null;
  }
}
