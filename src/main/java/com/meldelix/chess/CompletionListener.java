package com.meldelix.chess;

public interface CompletionListener extends EngineErrorListener {

    /**
     * Signals that a command finished without returning any payload.
     */
    void onComplete();
}
