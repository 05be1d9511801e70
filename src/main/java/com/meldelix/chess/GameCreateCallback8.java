/*
 * Handles the result of a game-creation request for a GameListFragment. On success it closes the
 * create dialog and either refreshes the list or, when the game has an opponent, logs an analytics
 * event and loads the game. On error it closes the dialog and shows a general error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameCreateCallback8 implements ServiceCallback<WFGame> {

   final GameListFragment fragment;
   public GameCreateCallback8(GameListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onComplete(WFGame data) {
      this.handleGameCreated(data);
   }

   public void handleGameCreated(final WFGame game) {
      
      
      // When the opponent id is -1, the game is not opened; the list is refreshed instead.
      if (game.getOpponentId() == -1) {
         
         this.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());
         this.fragment.refreshGameList(true);
         
      } else {

         ServiceLocator.getBda().trackEvent("game_creation", "random", "succeeded",
            null, null, "1", Long.toString(game.getGameId()));

         this.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());
         
         ManagerLocator.getGameManager().loadGame(game.getGameId(), this.fragment.gameOpenCallback);
      }

      
   }

   @Override
   public void onError(ErrorCode error, String message) {
      this.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());

      this.fragment.showErrorDialog(fragment.getLocalizedString(StringIds.error_message_general_title), message);
   }
}
