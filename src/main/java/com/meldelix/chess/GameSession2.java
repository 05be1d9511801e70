package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

/**
 * The chess game session: a game session with the board screen's controller attached while the
 * game is shown. The creator plays white and the other player black.
 */
public class GameSession2 extends GameSession {
    private RematchAction rematchAction;

    public GameSession2(Context context, WFGame game, List<WFMove> completedMoves, List<WFMove> pendingMoves) {
        super(context, game, completedMoves, pendingMoves);
    }

    public void attachController(RematchAction controller) {
        this.rematchAction = controller;
    }

    public void bindController(RematchAction controller) {
        attachController(controller);
    }

    public RematchAction getRematchAction() {
        return rematchAction;
    }

    public RematchAction getChessGame() {
        return rematchAction;
    }

    /**
     * The player with white, who created the game.
     */
    public WFUser getFirstUser() {
        return getCreator();
    }

    public WFUser getFirstPlayer() {
        return getFirstUser();
    }

    /**
     * The player with black.
     */
    public WFUser getSecondUser() {
        return getOpponent();
    }

    public WFUser getSecondPlayer() {
        return getSecondUser();
    }

    /**
     * The user of this device.
     */
    public WFUser getPlayer() {
        return getCurrentUser();
    }

    /**
     * The first of this device's moves still waiting to be sent, or null.
     */
    public WFMove getNextMove() {
        return getFirstPendingMove();
    }

    /**
     * Marks the game's current state, which the last move led to, as seen.
     */
    public void acknowledgeLastMove() {
        game.setCurrentDisplayStateViewed(true);
    }

    /**
     * The opponent accepted: the invite no longer waits for an answer.
     */
    public void acceptTakeback() {
        markAccepted();
    }
}
