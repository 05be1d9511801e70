package com.meldelix.chess;

public interface CompletionListener extends EngineErrorListener, EngineCallbacks.CommandCallback {

    /**
     * Signals that a command finished without returning any payload.
     */
    void onComplete();

    /** The engine's command callback: the command is done when the engine is ready again. */
    @Override
    default void onReady() {
        onComplete();
    }
}
