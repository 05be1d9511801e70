/*
 * Starts the login request on the UI thread with the current Facebook access token, with the
 * flow's loginCallback receiving the answer.
 */
package com.meldelix.chess;

class FacebookLoginRequestRunnable implements Runnable {

  final FacebookLoginFlow flow;

  FacebookLoginRequestRunnable(FacebookLoginFlow facebookLoginFlow) {
    this.flow = facebookLoginFlow;
  }

  @Override
  public void run() {
    // Silent flows refresh the existing Facebook user; non-silent ones attach Facebook to the
    // account.
    if(flow.silent) {
      ManagerLocator.getUserManager().refreshFacebookUser(ServiceLocator.getFacebookService().getAccessToken(), flow.loginCallback);
    } else {
      ManagerLocator.getUserManager().attachFacebook(ServiceLocator.getFacebookService().getAccessToken(), flow.loginCallback);
    }
  }
}
