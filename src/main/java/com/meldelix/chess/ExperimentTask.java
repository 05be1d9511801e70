package com.meldelix.chess;

/**
 * Runs after sign-in; when there is a user and the Google session yields an auth token,
 * marks the session as signed in and starts a sync.
 */
class ExperimentTask extends BackgroundTask<Void, Void>{
  final StartupTaskCallback callback;

  ExperimentTask(StartupTaskCallback incallback) {
    callback = incallback;
  }

  @Override
  protected Void doInBackground(Void... params) {
    GooglePlusHelper google = WFApplication.getInstance().getSessionManager();
    // All three conditions must hold. The token fetch runs last, so it is skipped when there is no
    // current user or no connection.
    if(ManagerLocator.getUserManager().hasCurrentUser() && google.isConnected() && google.fetchAuthToken(WFApplication.getInstance(),null) != null){
      ManagerLocator.getSessionPreferences().setSignedIn(true);
      ManagerLocator.getSyncManager().sync();
    }
    return null;
  }
}
