package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * The game list's form of FacebookConnectCallback: the connect started by FacebookConnectRunnable
 * ends the listener's login attempt. A failure is shown unless the connect is silent.
 */
class GameListConnectCallback implements ServiceCallback<WFUser> {
   final FacebookConnectRunnable runnable;

   GameListConnectCallback(FacebookConnectRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public void onComplete(WFUser user) {
      runnable.listener.applyLoginResult(false);
      runnable.listener.recordFbLogin(true);
   }

   @Override
   public void onError(ErrorCode errorCode, String errorMessage) {
      if (!runnable.listener.silent) {
         ThreadUtils.runOnUiThread(new ConnectErrorRunnable(this, errorCode, errorMessage));
      }
      runnable.listener.applyLoginResult(true);
      runnable.listener.recordFbLogin(false);
   }
}
