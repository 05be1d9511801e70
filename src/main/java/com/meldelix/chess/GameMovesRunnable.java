/*
 * Applies every move from a sync result through the owning callback's game manager, once that
 * callback has posted this runnable through the app manager.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

class GameMovesRunnable implements Runnable {
   final GameMovesSyncCallback owner;
   final WFRemoteServiceSyncResult syncResult;
   GameMovesRunnable(GameMovesSyncCallback owner, WFRemoteServiceSyncResult syncResult) {
      this.owner = owner;
      this.syncResult = syncResult;
   }

   @Override
   public void run() {
      this.owner.manager.applyMoves(this.syncResult.getMoves(), false);
   }
}
