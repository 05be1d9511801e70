package com.meldelix.chess;

import java.util.List;

/**
 * The answers a UCI engine gives to the app's requests.
 */
public final class EngineCallbacks {
    private EngineCallbacks() {
    }

    /**
     * The move a search found, in UCI notation (e.g. "e7e8q"), or why it found none.
     */
    public interface MoveCallback {
        void onMove(String move);

        void onError(EngineError error);
    }

    /**
     * The options the engine offers, or why they could not be read.
     */
    public interface OptionsCallback {
        void onSuccess(List<UciOption> options);

        void onError(EngineError error);
    }

    /**
     * The engine has done what it was told and is ready, or it failed.
     */
    public interface CommandCallback {
        void onReady();

        void onError(EngineError error);
    }
}
