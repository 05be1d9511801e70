package com.meldelix.chess;

public interface BestMoveListener extends EngineErrorListener, EngineCallbacks.MoveCallback {

    /**
     * Receives the engine's chosen move as a string.
     */
    void onBestMove(String move);

    /** The engine's move callback: the move a search found is the best move. */
    @Override
    default void onMove(String move) {
        onBestMove(move);
    }
}
