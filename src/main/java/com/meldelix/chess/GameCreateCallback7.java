/*
 * Handles the result of a game creation. On success it dismisses the game-creating dialog and
 * loads the new game by id through the fragment's gameOpenCallback. On error it dismisses the same
 * dialog and shows a general error dialog with the message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameCreateCallback7 implements ServiceCallback<WFGame> {

   final GameListFragment fragment;


   public GameCreateCallback7(GameListFragment fragment) {
      this.fragment = fragment;
   }

   public void onGameCreated(WFGame game) {
      this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
      ManagerLocator.getGameManager().loadGame(game.getGameId(), this.fragment.gameOpenCallback);
   }

   @Override
   public void onComplete(WFGame game) {
      this.onGameCreated(game);
   }

   @Override
   public void onError(ErrorCode errorCode, String message) {
      this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
      GameListFragment gameListFragment = this.fragment;
      gameListFragment.showErrorDialog(gameListFragment.getLocalizedString(StringIds.error_message_general_title), message);
   }
}
