package com.meldelix.chess;

public interface BestMoveListener extends EngineErrorListener {

    /**
     * Receives the engine's chosen move as a string.
     */
    void onBestMove(String move);
}
