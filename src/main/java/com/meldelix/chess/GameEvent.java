package com.meldelix.chess;

import androidx.collection.LongSparseArray;

import java.util.Set;

/**
 * What a sync changed: the games, moves and chat messages it brought, the opponents it touched, the
 * outcome of each game it finished and the games that left matchmaking.
 */
public class GameEvent {
    public final Set<Long> changedGameIds;
    public final Set<Long> moveIds;
    public final Set<Long> chatMessageIds;
    public final Set<Long> opponentIds;
    public final LongSparseArray<GameResult> gameOutcomes;
    public final Set<Long> matchmakingGameIds;
    public final boolean fromSync;

    public GameEvent(Set<Long> changedGameIds, Set<Long> moveIds, Set<Long> chatMessageIds,
                     Set<Long> opponentIds, LongSparseArray<GameResult> gameOutcomes,
                     Set<Long> matchmakingGameIds, boolean fromSync) {
        this.changedGameIds = changedGameIds;
        this.moveIds = moveIds;
        this.chatMessageIds = chatMessageIds;
        this.opponentIds = opponentIds;
        this.gameOutcomes = gameOutcomes;
        this.matchmakingGameIds = matchmakingGameIds;
        this.fromSync = fromSync;
    }
}
