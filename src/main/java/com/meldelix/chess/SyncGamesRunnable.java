/*
 * Stores the games, moves and chat messages from one sync result and records what changed. The
 * changes go into the sets and result map passed in by RemoteSyncCallback, which reads them once
 * run returns. Games are handled first, then moves grouped by game, then new chat messages; the
 * last move group is applied after the chats. The newest game creation date and the highest chat
 * and move ids are saved as the sync state and committed before a GameListChangeEvent is posted.
 */
package com.meldelix.chess;

import android.support.v4.util.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SyncGamesRunnable implements Runnable {
   final RemoteSyncCallback owner;
   final WFRemoteServiceSyncResult syncResult;
   /**
    * These output collections belong to the caller, and run only adds to them, except that games
    * with several applied moves are removed from matchmakingGameIds.
    */
   final Set opponentIds;
   final Set gameIds;
   final Set matchmakingGameIds;
   final Set yourTurnIds;
   final LongSparseArray gameResults;
   final Set moveIds;
   final Set chatIds;
   final Set newChatGameIds;

   SyncGamesRunnable(RemoteSyncCallback owner, WFRemoteServiceSyncResult syncResult, Set opponentIds, Set gameIds, Set matchmakingGameIds, Set yourTurnIds, LongSparseArray gameResults, Set moveIds, Set chatIds, Set newChatGameIds) {
      this.owner = owner;
      this.syncResult = syncResult;
      this.opponentIds = opponentIds;
      this.gameIds = gameIds;
      this.matchmakingGameIds = matchmakingGameIds;
      this.yourTurnIds = yourTurnIds;
      this.gameResults = gameResults;
      this.moveIds = moveIds;
      this.chatIds = chatIds;
      this.newChatGameIds = newChatGameIds;
   }

   @Override
   public void run() {
      // These start from the previous sync state and only move forward: the date to the latest
      // creation time, and the ids to the highest seen.
      Date newSyncDate = this.owner.syncDate;
      long chatId = this.owner.lastChatId;
      long moveId = this.owner.lastMoveId;

      for (WFGame wfGame : this.syncResult.getGames()) {
         // An opponent's user record is refreshed once per opponent in a sync, because the id is
         // added to the set right after.
         if (!this.opponentIds.contains(wfGame.getOpponentId())) {
            this.owner.manager.updateOpponentUser(wfGame);
         }

         this.opponentIds.add(wfGame.getOpponentId());
         WFGame existingGame = null;

         try {
            // A lookup that throws IllegalArgumentException is treated like a missing game, so the
            // server's copy is cached as new.
            existingGame = this.owner.manager.getGame(wfGame.getGameId());
         } catch (IllegalArgumentException e) {
            // handled as a game that is not stored yet
         }

         WFGame previousGameState;
         if (existingGame != null) {
            if (existingGame.getDisplayState() == WFGame.WFGameDisplayState.MATCHMAKING && !wfGame.isMatchMaking()) {
               // A game leaving matchmaking gets its turn from its creator: MOVE_OPPONENT if the
               // creator is the opponent, otherwise MOVE_USER. The game is also recorded as
               // updated and as a matchmaking game.
               this.owner.manager.updateGameState(wfGame.getGameId(), wfGame.getCreatedByUserId(), wfGame.getCreatedByUserId() == wfGame.getOpponentId() ? WFGame.WFGameDisplayState.MOVE_OPPONENT : WFGame.WFGameDisplayState.MOVE_USER, null, wfGame.getOpponentId(), wfGame.getOpponentName(), -1, wfGame.getGameData());
               this.gameIds.add(wfGame.getGameId());
               this.matchmakingGameIds.add(wfGame.getGameId());
            }

            this.owner.manager.gameStore.updateDaysLeft(existingGame, wfGame.getDaysLeft());
            this.owner.manager.setGameData(wfGame.getGameId(), wfGame.getGameData());
            previousGameState = existingGame;
         } else {
            this.owner.manager.cacheGame(wfGame);
            this.gameIds.add(wfGame.getGameId());
            previousGameState = null;
            // From here, existingGame holds the stored copy, or for a new game the server's copy,
            // for the your-turn check below.
            existingGame = wfGame;
         }

         if (this.owner.manager.isNudgeNew(wfGame, previousGameState) && existingGame.isYourTurn()) {
            this.yourTurnIds.add(wfGame.getGameId());
            this.gameIds.add(wfGame.getGameId());
            // A new nudge on the user's turn adds one to the unviewed count, which starts from
            // zero for a game cached only now. A stored game with 2 unviewed nudges becomes 3.
            int previousNudgeCount = previousGameState == null ? 0 : previousGameState.getNumUnviewedNudges();
            ++previousNudgeCount;
            this.owner.manager.setNudgeCount(wfGame, previousNudgeCount);
         }

         if (newSyncDate == null || newSyncDate.before(wfGame.getCreatedAt())) {
            newSyncDate = wfGame.getCreatedAt();
         }
      }

      // This sorts the sync result's own list by game id, then move index, which the grouping
      // below relies on.
      Collections.sort(this.syncResult.getMoves(), WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
      List<WFMove> applyingMoves = new ArrayList();
      long lastGameId = -1L;

      // moves are sorted by game, so they are applied one game at a time
      for (WFMove wfMove : this.syncResult.getMoves()) {
         if (lastGameId == -1L) {
            applyingMoves.add(wfMove);
            lastGameId = wfMove.getGameId();
         } else if (lastGameId != wfMove.getGameId()) {
            // A change of game id flushes the finished group, and its result, if any, is keyed by
            // that group's game id. For moves on games 7, 7 and 9, the pair for 7 is applied when
            // 9 arrives, and game 7 leaves matchmakingGameIds because it had two moves.
            GameResult result = this.owner.manager.applyMoves(applyingMoves, false);
            if (result != null) {
               this.gameResults.put(applyingMoves.get(0).getGameId(), result);
            }

            if (applyingMoves.size() > 1) {
               this.matchmakingGameIds.remove(applyingMoves.get(0).getGameId());
            }

            applyingMoves.clear();
            applyingMoves.add(wfMove);
            lastGameId = wfMove.getGameId();
         } else {
            applyingMoves.add(wfMove);
         }

         // Every move counts toward the changed ids and the highest move id, even before its group
         // is applied.
         this.moveIds.add(wfMove.getMoveId());
         this.gameIds.add(wfMove.getGameId());
         if (moveId < wfMove.getMoveId()) {
            moveId = wfMove.getMoveId();
         }
      }

      Set<Long> chatGameIds = new HashSet();

      for (WFChatMessage wfChatMessage : this.syncResult.getChatMessages()) {
         // Messages already stored are skipped, but their ids still raise the highest chat id
         // below.
         if (!ManagerLocator.getChatManager().hasChatMessage(wfChatMessage.getChatMessageId())) {
            // A message counts as the user's own when its author id matches the signed-in user id.
            boolean ownMessage = ManagerLocator.getUserManager().getUserId() == wfChatMessage.getUserId();
            ManagerLocator.getChatManager().addChatMessage(wfChatMessage, ownMessage);
            this.chatIds.add(wfChatMessage.getChatMessageId());
            // A game counts as a new chat game only when no game, move or earlier chat in this
            // sync had already marked it updated.
            if (this.gameIds.add(wfChatMessage.getGameId())) {
               this.newChatGameIds.add(wfChatMessage.getGameId());
            }

            chatGameIds.add(wfChatMessage.getGameId());
         }

         if (chatId < wfChatMessage.getChatMessageId()) {
            chatId = wfChatMessage.getChatMessageId();
         }
      }

      // The final group is flushed here, after the chats; for moves on 7, 7 and 9, this applies
      // the single move for 9.
      if (applyingMoves.size() > 0) {
         GameResult result = this.owner.manager.applyMoves(applyingMoves, false);
         if (result != null) {
            this.gameResults.put(applyingMoves.get(0).getGameId(), result);
         }

         if (applyingMoves.size() > 1) {
            this.matchmakingGameIds.remove(applyingMoves.get(0).getGameId());
         }
      }

      // Chat counts are updated for every game that received a newly stored message, including
      // games already marked updated.
      this.owner.manager.updateChatCounts(chatGameIds);
      ManagerLocator.getUserManager().saveSyncState(newSyncDate, chatId, moveId);
      ManagerLocator.getUserManager().commit();
      EventBus.getDefault().post(new GameListChangeEvent());
   }
}
