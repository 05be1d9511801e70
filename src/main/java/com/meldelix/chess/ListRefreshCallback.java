/*
 * Refreshes the game list adapter after a request finishes, whether it succeeded or failed, by
 * queuing a ListRefreshRunnable when the fragment has an adapter.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class ListRefreshCallback implements ServiceCallback<Object> {

   final GameListFragment fragment;


   public ListRefreshCallback(GameListFragment fragment) {
      this.fragment = fragment;
   }

   private void refreshAdapter() {
      if(this.fragment.adapter != null) {
         ThreadUtils.runOnUiThread(new ListRefreshRunnable(this));
      }

   }

   @Override
   public void onComplete(Object result) {
      this.refreshAdapter();
   }

   @Override
   public void onError(ErrorCode errorCode, String message) {
      this.refreshAdapter();
   }
}
