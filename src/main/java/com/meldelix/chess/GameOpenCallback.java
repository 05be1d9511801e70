/*
 * Receives a loaded game state and opens it from the game list fragment. On success it clears any
 * game-creating dialog and logs a view event chosen by the game's display state and unread chat
 * count. It then ends the loading state and passes the state and game to the fragment. On error it
 * shows the message as a toast, clears the same dialog and the loading state, refreshes the list
 * and posts a FlagHolder(false) event. Both paths do nothing once the fragment is no longer added.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class GameOpenCallback implements ServiceCallback<GameStateModel> {

   final GameListFragment fragment;
   

   public GameOpenCallback(GameListFragment fragment) {
      this.fragment = fragment;
   }

   public void onGameLoaded(GameStateModel gameState) {
      // isAdded() is false once the fragment is detached, so a result that arrives late is
      // dropped.
      if(this.fragment.isAdded()) {
         if(GameListFragment.isOpeningCreatedGame(this.fragment)) {
            this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
         }

         // Either flag leads to a dismiss of the same dialog; if both flags are set, the dismiss
         // is requested twice.
         if(GameListFragment.isCreatingGame(this.fragment)) {
            GameListFragment.setCreatingGame(this.fragment, false);
            this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
         }

         WFGame game = ManagerLocator.getGameManager().getGame(gameState.getGameId());
         // If the manager does not know the game, nothing more happens: no tracking, no end of
         // loading, and the game is not opened.
         if(game != null) {
            int unreadChatCount = game.getNumberOfUnreadChatMessages();
            String opponentId;
            String gameId;
            switch(game.getDisplayState()) {
            // Your-move and matchmaking games log "your_move". For example, a game with 2 unread
            // chat messages logs the no_eyeballs_chat_sample100 label, and one with 0 logs
            // no_eyeballs_no_chat_sample100.
            case MOVE_USER:
            case MATCHMAKING:
               opponentId = String.valueOf(game.getOpponentId());
               gameId = String.valueOf(game.getGameId());
               if(unreadChatCount > 0) {
                  ServiceLocator.getTracker().trackEvent("flows", "game_list", "your_move", "view", "no_eyeballs_chat_sample100", opponentId, gameId);
               } else {
                  ServiceLocator.getTracker().trackEvent("flows", "game_list", "your_move", "view", "no_eyeballs_no_chat_sample100", opponentId, gameId);
               }
               break;
            case MOVE_OPPONENT:
               if(unreadChatCount > 0) {
                  ServiceLocator.getTracker().trackEvent("flows", "game_list", "their_move", "view", "no_eyeballs_chat_sample100", String.valueOf(game.getOpponentId()), String.valueOf(game.getGameId()));
               } else {
                  ServiceLocator.getTracker().trackEvent("flows", "game_list", "their_move", "view", "no_eyeballs_no_chat_sample100", String.valueOf(game.getOpponentId()), String.valueOf(game.getGameId()));
               }
               break;
            // Finished and other inactive states log "completed_games" with the value "1" in place
            // of the opponent and game ids.
            case OUT_OF_SYNC:
            case WON_OPPONENT:
            case WON_USER:
            case RESIGNED_OPPONENT:
            case RESIGNED_USER:
            case INVITE_DECLINED_USER:
            case UNKNOWN:
            case HIDDEN:
               boolean hasUnreadChat;
               if(unreadChatCount > 0) {
                  hasUnreadChat = true;
               } else {
                  hasUnreadChat = false;
               }

               if(hasUnreadChat) {
                  ServiceLocator.getTracker().trackEvent("flows", "completed_games", "view", "no_eyeballs_chat_sample100", null, "1", null);
               } else {
                  ServiceLocator.getTracker().trackEvent("flows", "completed_games", "view", "no_eyeballs_no_chat_sample100", null, "1", null);
               }
               break;
            default:
               break;
            }

            this.fragment.finishGameLoading();
            // The cast requires the loaded state to be a GameSession; any other GameStateModel
            // throws ClassCastException here.
            this.fragment.onGameStateLoaded((GameSession) gameState, game);
         }

      }
   }

   @Override
   public void onComplete(GameStateModel gameState) {
      this.onGameLoaded(gameState);
   }

   @Override
   public void onError(ErrorCode errorCode, String message) {
      if(this.fragment.isAdded()) {
         Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
         if(GameListFragment.isOpeningCreatedGame(this.fragment)) {
            this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
         }

         if(GameListFragment.isCreatingGame(this.fragment)) {
            GameListFragment.setCreatingGame(this.fragment, false);
            this.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
         }

         this.fragment.finishGameLoading();
         this.fragment.refreshGameList();
         this.fragment.setGameLoading(false);
         EventBus.getDefault().post(new FlagHolder(false));
      }
   }
}
