package com.meldelix.chess;

/**
 * Sign-in callbacks; starts the experiment task once signed in.
 */
final class StartupTaskCallback implements SignInListener {

  @Override
  public void onSignedIn() {
    // Each sign-in starts a new task, and a failed sign-in starts none.
    new ExperimentTask(this).execute();
  }

  @Override
  public void onSignInFailed(int errorExplanation) {
    // Ignored.
  }

}
