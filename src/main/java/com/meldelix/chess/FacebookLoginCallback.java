/*
 * Finishes a FacebookLoginFlow's login request: success and failure both dismiss the login dialog,
 * refresh friends when some are pending and report the result to tracking.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookLoginCallback implements ServiceCallback {

  final FacebookLoginFlow flow;

  FacebookLoginCallback(FacebookLoginFlow facebookLoginFlow) {
    this.flow = facebookLoginFlow;
  }

  @Override
  public void onComplete(Object object) {
    handleLoginSuccess((WFUser)object);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage) {
    // Silent flows skip the error dialog, but the session update and failure tracking below still
    // run.
    if(!flow.silent) {
      ThreadUtils.runOnUiThread(new FacebookLoginErrorRunnable(this, errorCode, errorMessage));
    }
    flow.updateSessionState();
    flow.reportLoginResult(false);
  }

  public void handleLoginSuccess(WFUser result) {
    flow.updateSessionState();
    flow.reportLoginResult(true);
  }
}
