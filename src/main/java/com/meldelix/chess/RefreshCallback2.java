/*
 * Hides the fragment's refreshing dialog when a refresh request ends. Success and error do the
 * same, and the error code and message are ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class RefreshCallback2 implements ServiceCallback<Void> {

   final GameListFragment fragment;


   public RefreshCallback2(GameListFragment fragment) {
      this.fragment = fragment;
   }

   public void onRefreshed(Void result) {
      this.fragment.hideRefreshingDialog();
   }

   @Override
   public void onComplete(Void result) {
      this.onRefreshed(result);
   }

   @Override
   public void onError(ErrorCode errorCode, String message) {
      this.fragment.hideRefreshingDialog();
   }
}
