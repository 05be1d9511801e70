/*
 * Makes one stored game the manager's current game session. The background step builds the session
 * and marks the game viewed. The completion step installs the result on the manager and reports it
 * to the callback. The manager's makingCurrent flag is cleared only at completion, and the current
 * game is replaced even when the session could not be built.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFGame;

class GameMakeCurrentTask extends BackgroundTask<Void, GameStateModel> {
   final GameManager manager;
   final long gameId;
   final ServiceCallback<GameStateModel> callback;
   GameMakeCurrentTask(GameManager manager, long gameId, ServiceCallback<GameStateModel> callback) {
      this.manager = manager;
      this.gameId = gameId;
      this.callback = callback;
   }

   @Override
   protected GameStateModel doInBackground(Void... params) {
      // In test mode, the game's inventory is fetched synchronously on this thread before the
      // session is built. The fetch is skipped when no game is stored under the id.
      WFGame game = this.manager.getGame(this.gameId);
      if (ManagerLocator.getGameManager().isTestMode() && game != null) {
         this.manager.fetchGameInventory(game.getServerId(), null, ThreadMode.CurrentThread);
      }

      GameSession gameState = null;

      try {
         // The notification id is the game id narrowed to int, so game 42 cancels notification 42.
         AnalyticsTracker.getNotifier().cancelNotification(this.manager.getContext(), (int)this.gameId);
         gameState = this.manager.createGameSession(this.gameId);
         if (ManagerLocator.getUserManager().isSyncNeeded()) {
            this.manager.onGameCurrent(gameState);
         }
      } catch (Throwable e) {
         // Any failure leaves gameState null and marks the stored game OUT_OF_SYNC, with -1 or
         // null for the other fields.
         Log.e(GameManager.logTag, "Failed to construct game manager: " + e.getLocalizedMessage());
         this.manager.updateGameState(this.gameId, -1L, WFGame.WFGameDisplayState.OUT_OF_SYNC, null, -1L, null, -1, null);
      }

      if (gameState != null) {
         this.manager.markGameViewed(game);
      }

      return gameState;
   }

   @Override
   protected void onPostExecute(GameStateModel gameState) {
      // This is assigned before the callback runs, so callbacks already see the new current game,
      // or null after a failure.
      this.manager.currentGame = (GameSession) gameState;
      EventBus.getDefault().post(new FlagHolder(true));
      this.manager.makingCurrent = false;
      if (gameState != null) {
         this.callback.onComplete(gameState);
      } else {
         // The error text embeds the game id as a string.
         this.callback.onError(ErrorCode.CouldntMakeGameCurrent, this.manager.getContext().getString(StringIds.error_message_game_make_current_failed, String.valueOf(this.gameId)));
      }

   }
}
