/*
 * Applies one sync result to local state and records what changed. Games are cached or updated
 * first, then moves are sorted and applied per game, then new chat messages are stored. Along the
 * way it fills the shared sets from SyncCallback with changed, matchmaking, your-turn, chat and
 * move ids, plus game outcomes. Finally it saves the newest creation date, move id and chat id as
 * the user's sync markers.
 */
package com.meldelix.chess;

import androidx.collection.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncResultApplier implements Runnable {
    public final Set<Long> changedGameIds;
    public final Set<Long> chatGameIds;
    public final Set<Long> chatMessageIds;
    public final SyncCallback syncCallback;
    public final LongSparseArray<GameResult> gameOutcomes;
    public final Set<Long> matchmakingGameIds;
    public final Set<Long> moveIds;
    public final Set<Long> opponentIds;
    public final WFRemoteServiceSyncResult result;
    public final Set<Long> yourTurnGameIds;

    public SyncResultApplier(SyncCallback syncCallback, WFRemoteServiceSyncResult result, Set<Long> opponentIds, Set<Long> changedGameIds, Set<Long> matchmakingGameIds, Set<Long> yourTurnGameIds, LongSparseArray<GameResult> gameOutcomes, Set<Long> moveIds, Set<Long> chatMessageIds, Set<Long> chatGameIds) {
        this.syncCallback = syncCallback;
        this.result = result;
        this.opponentIds = opponentIds;
        this.changedGameIds = changedGameIds;
        this.matchmakingGameIds = matchmakingGameIds;
        this.yourTurnGameIds = yourTurnGameIds;
        this.gameOutcomes = gameOutcomes;
        this.moveIds = moveIds;
        this.chatMessageIds = chatMessageIds;
        this.chatGameIds = chatGameIds;
    }

    @Override // java.lang.Runnable
    public void run() {
        SyncCallback syncCallback = this.syncCallback;
        Date lastSyncDate = syncCallback.date;
        // The markers start from the values the sync request used and only move forward.
        long lastChatMessageId = syncCallback.lastChatId;
        long lastMoveId = syncCallback.lastMoveId;
        for (WFGame game : this.result.getGames()) {
            // Each opponent is updated once per run, on the first game that mentions them.
            if (!this.opponentIds.contains(game.getOpponentId())) {
                this.syncCallback.gameManager.updateOpponentUser(game);
            }
            this.opponentIds.add(game.getOpponentId());
            // the locally stored version of the game, null when the game is new
            WFGame storedGame = null;
            WFGame existingGame = null;
            // An IllegalArgumentException from getGame is treated as a game that is not stored
            // yet.
            try {
                existingGame = this.syncCallback.gameManager.getGame(game.getGameId());
            } catch (IllegalArgumentException e) {
            }
            if (existingGame != null) {
                // A stored game that has left matchmaking gets a new state: MOVE_OPPONENT when the
                // opponent created it, otherwise MOVE_USER. It is then recorded as both changed
                // and matchmaking.
                if (existingGame.getDisplayState() == WFGame.WFGameDisplayState.MATCHMAKING && !game.isMatchMaking()) {
                    GameManager gameManager = this.syncCallback.gameManager;
                    long gameId = game.getGameId();
                    long createdByUserId = game.getCreatedByUserId();
                    WFGame.WFGameDisplayState displayState = game.getCreatedByUserId() == game.getOpponentId() ? WFGame.WFGameDisplayState.MOVE_OPPONENT : WFGame.WFGameDisplayState.MOVE_USER;
                    gameManager.updateGameState(gameId, createdByUserId, displayState, null, game.getOpponentId(), game.getOpponentName(), -1, game.getGameData());
                    this.changedGameIds.add(Long.valueOf(game.getGameId()));
                    this.matchmakingGameIds.add(Long.valueOf(game.getGameId()));
                }
                this.syncCallback.gameManager.gameStore.updateDaysLeft(existingGame, game.getDaysLeft());
                this.syncCallback.gameManager.setGameData(game.getGameId(), game.getGameData());
                storedGame = existingGame;
            } else {
                // New games are cached and always count as changed. existingGame then points at
                // the incoming game, so the turn check below works in both cases.
                this.syncCallback.gameManager.cacheGame(game);
                this.changedGameIds.add(Long.valueOf(game.getGameId()));
                existingGame = game;
            }
            // A new nudge on a game where it is the user's turn raises the unviewed count by one
            // over the stored value, or sets it to 1 for a new game.
            if (this.syncCallback.gameManager.isNudgeNew(game, storedGame) && existingGame.isYourTurn()) {
                this.yourTurnGameIds.add(Long.valueOf(game.getGameId()));
                this.changedGameIds.add(Long.valueOf(game.getGameId()));
                this.syncCallback.gameManager.setNudgeCount(game, (storedGame != null ? storedGame.getNumUnviewedNudges() : 0) + 1);
            }
            // Keeps the latest createdAt seen, or takes the first one when no marker was set.
            if (lastSyncDate == null || lastSyncDate.before(game.getCreatedAt())) {
                lastSyncDate = game.getCreatedAt();
            }
        }
        // Sorting by game id and then move index makes each game's moves contiguous and in order,
        // which the grouping below relies on.
        Collections.sort(this.result.getMoves(), WFMove.GAME_ID_THEN_MOVE_INDEX_ASCENDING_COMPARATOR);
        List<WFMove> moves = new ArrayList<>();
        // A value of -1 means no group has started, and a new game id flushes the previous group
        // through applyMoves. For example, moves for games 5, 5, 7 apply {5,5} when 7 arrives and
        // drop game 5 from matchmaking because that group has two moves; {7} is left for after the
        // chat loop.
        long lastParsedGameId = -1;
        for (WFMove wfMove : this.result.getMoves()) {
            if (lastParsedGameId == -1) {
                moves.add(wfMove);
                lastParsedGameId = wfMove.getGameId();
            } else if (lastParsedGameId != wfMove.getGameId()) {
                GameResult outcome = this.syncCallback.gameManager.applyMoves(moves, false);
                if (outcome != null) {
                    this.gameOutcomes.put(moves.get(0).getGameId(), outcome);
                }
                if (moves.size() > 1) {
                    this.matchmakingGameIds.remove(moves.get(0).getGameId());
                }
                moves.clear();
                moves.add(wfMove);
                lastParsedGameId = wfMove.getGameId();
            } else {
                moves.add(wfMove);
            }
            this.moveIds.add(Long.valueOf(wfMove.getMoveId()));
            this.changedGameIds.add(Long.valueOf(wfMove.getGameId()));
            if (lastMoveId < wfMove.getMoveId()) {
                lastMoveId = wfMove.getMoveId();
            }
        }
        Set<Long> chatMessageGameIds = new HashSet<>();
        for (WFChatMessage chatMessage : this.result.getChatMessages()) {
            // Messages that are already stored are skipped, but their ids still advance the chat
            // marker.
            if (!ServiceRegistry.getChatManager().hasChatMessage(chatMessage.getChatMessageId())) {
                ServiceRegistry.getChatManager().addChatMessage(chatMessage, ServiceRegistry.getUserManager().getUserId() == chatMessage.getUserId());
                this.chatMessageIds.add(Long.valueOf(chatMessage.getChatMessageId()));
                // A game enters chatGameIds only when chat is what first marks it changed, so
                // games also changed by game data or moves stay out. This is what lets
                // SyncCallback detect chat-only syncs.
                if (this.changedGameIds.add(Long.valueOf(chatMessage.getGameId()))) {
                    this.chatGameIds.add(Long.valueOf(chatMessage.getGameId()));
                }
                chatMessageGameIds.add(Long.valueOf(chatMessage.getGameId()));
            }
            if (lastChatMessageId < chatMessage.getChatMessageId()) {
                lastChatMessageId = chatMessage.getChatMessageId();
            }
        }
        // The last move group is applied here, after the chat messages have been stored.
        if (moves.size() > 0) {
            GameResult outcome2 = this.syncCallback.gameManager.applyMoves(moves, false);
            if (outcome2 != null) {
                this.gameOutcomes.put(moves.get(0).getGameId(), outcome2);
            }
            if (moves.size() > 1) {
                this.matchmakingGameIds.remove(moves.get(0).getGameId());
            }
        }
        // Chat counts are updated only for games that received new messages.
        this.syncCallback.gameManager.updateChatCounts(chatMessageGameIds);
        ServiceRegistry.getUserManager().setSyncMarkers(lastSyncDate, lastChatMessageId, lastMoveId);
        // The markers are persisted only after everything above has been applied.
        ServiceRegistry.getUserManager().save();
    }
}
