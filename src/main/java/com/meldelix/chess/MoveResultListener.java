/*
 * Wraps a move listener and decides what happens after the server confirms a submitted move, using
 * the end state previewed before submission. A previewed DRAW reloads the game state and a
 * previewed CHECKMATE reloads the move history; both hand the wrapped listener to the reload
 * instead of calling it here. Every other state, including FORCED_DRAW, THREEFOLD and FIFTY_MOVE,
 * forwards the event directly.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFMove;

class MoveResultListener implements MoveEventListener
{
    final GamePresenter game;
    final MoveEventListener listener;
    final GameEndType state;
    /**
     * Holds the submission time given to the constructor, which is passed to loadMoveHistory in
     * the checkmate case.
     */
    final long timeLimit;
    
    MoveResultListener(final GamePresenter innerGame, final MoveEventListener wrappedListener, final GameEndType previewedState, final long timeSubmitted) {
        this.game = innerGame;
        this.listener = wrappedListener;
        this.state = previewedState;
        this.timeLimit = timeSubmitted;
    }
    
    @Override
    public void onMoveAdded(final WFMove move)
    {
        if (null != this.listener) {
            this.listener.onMoveAdded(move);
        }
    }
    
    @Override
    public void onMoveReplaced(final WFMove move)
    {
        if (this.state == GameEndType.DRAW) {
            this.game.loadGameState(this.listener);
        }
        else if (this.state == GameEndType.CHECKMATE) {
            this.game.loadMoveHistory(this.timeLimit, this.listener);
        }
        else if (null != this.listener) {
            this.listener.onMoveReplaced(move);
        }
    }
    
    @Override
    public void onMoveFailed(final WFMove move, final ErrorCode errorCode, final String message) {
        if (null != this.listener) {
            this.listener.onMoveFailed(move, errorCode, message);
        }
    }
}
