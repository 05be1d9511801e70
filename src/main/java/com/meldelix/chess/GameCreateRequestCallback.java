/*
 * Handles a game creation request result for the game list fragment. Success opens the created
 * game at most once, guarded by the fragment's opening-created-game flag. An error only records a
 * tracker event keyed by error code. Either way the fragment state is reset and onGameCreateDone
 * is called.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameCreateRequestCallback implements ServiceCallback<WFGame> {

   final GameListFragment fragment;


   public GameCreateRequestCallback(GameListFragment fragment) {
      this.fragment = fragment;
   }
   
   private void finishRequest() {
      GameListFragment.resetState(this.fragment);
      this.fragment.onGameCreateDone();
   }

   @Override
   public void onComplete(WFGame game) {
      this.onGameCreated(game);
   }

   public void onGameCreated(WFGame game) {
      // A null game or an already set flag skips loading, but the request is still finished below.
      if(!GameListFragment.isOpeningCreatedGame(this.fragment) && game != null) {
         GameListFragment.setOpeningCreatedGame(this.fragment, true);
         ManagerLocator.getGameManager().loadGame(game.getGameId(), this.fragment.gameOpenCallback);
      }

      this.finishRequest();
   }

   @Override
   public void onError(ErrorCode errorCode, String message) {
      switch(errorCode) {
      // TooManyGames and TooManyGamesInvite log the same label; every other code logs "rejected".
      case TooManyGames:
         ServiceLocator.getTracker().trackEvent("game_creation", "react_modal_2", "failed", "too_many_games_current_user", null, null, null);
         break;
      case TooManyGamesInvite:
         ServiceLocator.getTracker().trackEvent("game_creation", "react_modal_2", "failed", "too_many_games_current_user", null, null, null);
         break;
      default:
         ServiceLocator.getTracker().trackEvent("game_creation", "react_modal_2", "failed", "rejected", null, null, null);
      }

      this.finishRequest();
   }
}
