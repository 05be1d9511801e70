package com.meldelix.chess;

import java.util.List;

public interface OptionsListener extends EngineErrorListener, EngineCallbacks.OptionsCallback {

    /**
     * Receives the options the engine lists in reply to "uci".
     */
    void onOptions(List<UciOption> result);

    /** The engine's options callback hands the listed options on. */
    @Override
    default void onSuccess(List<UciOption> options) {
        onOptions(options);
    }
}
