/*
 * Reacts to a failed Facebook connect. When the error is FacebookAlreadyAttached and the
 * "account-merge" experiment is enabled, it opens the account merge dialog on the game list
 * fragment. Otherwise it shows a general error dialog with the server message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

class ConnectErrorRunnable implements Runnable {

   final GameListConnectCallback callback;
   final ErrorCode errorCode;
   final String message;


   ConnectErrorRunnable(GameListConnectCallback callback, ErrorCode errorCode, String message) {
      this.callback = callback;
      this.errorCode = errorCode;
      this.message = message;
   }

   @Override
   public void run() {
      if(errorCode == ErrorCode.FacebookAlreadyAttached && ServiceLocator.getExperimentManager().isEnabled("account-merge")) {
         GameListFragment.showAccountMergeDialog(callback.runnable.listener.fragment);
      } else {
         callback.runnable.listener.fragment.showErrorDialog(callback.runnable.listener.fragment.getLocalizedString(StringIds.error_message_general_title), message);
      }

   }
}
