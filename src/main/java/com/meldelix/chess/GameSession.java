package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;
import java.util.List;

/**
 * The game the manager works on: the stored game with its confirmed and pending moves, the display
 * state they lead to, and the outcome once the game is over.
 */
public class GameSession extends GameStateModel {

    public GameSession(Context context, WFGame game, List<WFMove> completedMoves, List<WFMove> pendingMoves) {
        super(context, game, completedMoves, pendingMoves);
    }

    /**
     * Adds a move from this device (isLocal, which goes straight into the move list) or from the
     * server, and says whether it was new, replaced moves or was already known.
     */
    public MoveAddResult addMove(WFMove move, boolean isLocal) {
        return MoveAddResult.valueOf(applyMove(move, isLocal).name());
    }

    public boolean isComplete() {
        return isFinished();
    }

    /** The display state's index (WFGameDisplayState), e.g. 1 while matchmaking. */
    public int getGameState() {
        return getDisplayState().index();
    }

    public boolean isUserTurn() {
        return isUserToMove();
    }

    public GameResult getOutcome() {
        return getResultType();
    }

    /**
     * The time of the last move, or the game's own update time before any move.
     */
    public synchronized Date getUpdatedAt() {
        Date lastMoveTime = getLastMoveTime();
        return lastMoveTime != null ? lastMoveTime : game.getUpdatedAt();
    }

    /**
     * A game that lives only on this device (a practice game, with a negative id).
     */
    public boolean isLocalGame() {
        return game.isOfflineGame();
    }

    public WFUser getCurrentUser() {
        return ManagerLocator.getUserManager().getCurrentUser();
    }

    /**
     * True when this device's user created the game, and so plays white.
     */
    public boolean isPlayerWhite() {
        return game.getCreatedByUserId() != game.getOpponentId();
    }

    public boolean isCurrentUserWhite() {
        return isPlayerWhite();
    }

    public boolean isPracticeGame() {
        return isPracticeMode();
    }

    /**
     * Pass-and-play games never go to the server.
     */
    public boolean isOfflineOnly() {
        return isPassAndPlay();
    }

    /**
     * Games that never go to the server (practice and pass-and-play) are not synced.
     */
    public boolean isSyncExempt() {
        return isLocalGame() || isOfflineOnly();
    }

    public boolean isOngoing() {
        return !isComplete();
    }

    public boolean isGameActive() {
        return isOngoing();
    }

    /**
     * The invited player accepted the game.
     */
    public void onInviteAccepted() {
        markAccepted();
    }

    /**
     * Forgets the cached opponent, so the next getOpponent looks the user up again.
     */
    public void refreshOpponent() {
        opponentUser = null;
    }
}
