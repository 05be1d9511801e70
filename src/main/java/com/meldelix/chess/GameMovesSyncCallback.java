/*
 * Handles the reply to a move sync for one game. The result step queues the returned moves for
 * application, and the success step reports the game stored under the id to the callback.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

class GameMovesSyncCallback extends ServiceCallbackBase {
   final GameManager manager;
   final long gameId;
   GameMovesSyncCallback(GameManager manager, Context context, ServiceCallback callback, long gameId) {
      super(context, callback);
      this.manager = manager;
      this.gameId = gameId;
   }

   @Override
   public void onSuccess(int connectionId, Object object) {
      WFRemoteServiceSyncResult result = (WFRemoteServiceSyncResult)object;
      this.completeSync(connectionId, result);
   }

   @Override
   public void handleResult(int connectionId, Object object) {
      WFRemoteServiceSyncResult result = (WFRemoteServiceSyncResult)object;
      this.queueMovesSync(connectionId, result);
   }

   public void queueMovesSync(int connectionId, WFRemoteServiceSyncResult syncResult) {
      // An empty move list posts nothing, so no runnable is queued for a sync that brought no
      // moves.
      if (syncResult.getMoves().size() != 0) {
         ManagerLocator.getAppManager().post(new GameMovesRunnable(this, syncResult));
      }

   }

   public void completeSync(int connectionId, WFRemoteServiceSyncResult syncResult) {
      // The game is read back by id at this point, so the callback receives the stored game, not
      // an object taken from the sync result.
      WFGame game = this.manager.getGame(this.gameId);
      this.callback.onComplete(game);
   }
}
