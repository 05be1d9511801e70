/*
 * Game session over a game and its server and completed move lists that exposes the local and
 * opposing players and holds a RematchAction status set by callers. Practice-mode games are
 * switched to the user's-move state during construction. In practice mode, adding a batch of moves
 * stops at a repeated trivial move by the same side and reports it to ChessSession instead of
 * adding it. Other modes use the parent's batch handling. Each single added move can also rewrite
 * a won state by comparing its author with getUserToMove().
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class GameMoveHistory extends GameSession2 {
    //
    // Fields
    //

    private static final String logTag = GameMoveHistory.class.getSimpleName();
    /**
     * Null until setMoveStatus is called; nothing in this class reads it except the getter.
     */
    private RematchAction mMoveStatus;

    //
    // Constructors
    //
    public GameMoveHistory(Context context, WFGame game, List<WFMove> serverMoves, List<WFMove> completedMoves) {
        // Both lists pass through unchanged, so the parent receives the caller's own list objects.
        super(context, game, passThroughMoves(serverMoves), passThroughMoves(completedMoves));

        // Practice-mode games are treated as the user's move.
        if (game.getDisplayState() == WFGame.WFGameDisplayState.PRACTICE_MODE) {
            // This mutates the caller's WFGame after the parent constructor has already received
            // it.
            game.setDisplayState(WFGame.WFGameDisplayState.MOVE_USER);
        }
    }

    private static List<WFMove> passThroughMoves(List<WFMove> moves) {
        return moves;
    }

    //
    // Methods
    //

    @Override
    protected boolean isSameMove(WFMove serverMove, WFMove localMove) {
        return super.isSameMove(serverMove, localMove);
    }

    /** This device's user, and the other player, under the names the game-end listeners use. */
    public WFUser getLocalUser() {
        return ManagerLocator.getUserManager().getCurrentUser();
    }

    public WFUser getOpponentUser() {
        return getOpponent();
    }

    public RematchAction getMoveStatus() {
        return this.mMoveStatus;
    }

    public void setMoveStatus(RematchAction status) {
        this.mMoveStatus = status;
    }

    @Override
    protected void addMove(WFMove move) {
        // The win check below reads displayState only after the parent has processed the move.
        super.addMove(move);

        if(this.displayState == WFGame.WFGameDisplayState.WON_OPPONENT || this.displayState == WFGame.WFGameDisplayState.WON_USER) {
            // If the move's user id matches the user-to-move's id the state becomes WON_USER,
            // otherwise WON_OPPONENT; non-won states are left alone.
            this.displayState = move.getUserId() == this.getUserToMove().getUserId()?WFGame.WFGameDisplayState.WON_USER:WFGame.WFGameDisplayState.WON_OPPONENT;
        }

    }

    /** The history can be stepped through once the game and its moves are loaded. */
    public boolean isReady() {
        return this.game != null && this.moves != null;
    }

    public void markCorrupted() {
        // Overwrites any current state, a won state included.
        this.displayState = WFGame.WFGameDisplayState.CORRUPTED;
    }

    @Override
    protected void addMoves(List<WFMove> moves) {
        if(this.isPracticeMode()) {
            long currentUserId = ManagerLocator.getUserManager().getCurrentUserId();
            boolean lastWasClientMove = false;
            boolean lastWasTrivial = false;

            for(WFMove move:moves) {
                // Moves whose metaMove value is below MetaMoveDeclineDraw count as trivial here.
                boolean trivialMove = move.metaMove() < WFMove.MetaMoveDeclineDraw;
                boolean clientMove = move.getUserId() == currentUserId;
                // The first move can never trigger this, since both trackers start false. Example:
                // in a batch of two or more, a trivial client move followed by another trivial
                // client move reports the second one by game id and move index. The method then
                // returns, so that move and any later ones are not added, while earlier ones stay
                // added.
                if(trivialMove && lastWasTrivial && lastWasClientMove == clientMove && moves.size() > 1) {
                    ChessSession.getInstance().reportBadMove(this.getGameId(), move.getMoveIndex());
                    return;
                }

                // Goes through this class's addMove, so each accepted move can rewrite a won
                // state.
                this.addMove(move);
                lastWasClientMove = clientMove;
                lastWasTrivial = trivialMove;
            }
        } else {
            super.addMoves(moves);
        }

    }
}
