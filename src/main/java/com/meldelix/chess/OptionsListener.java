package com.meldelix.chess;

import java.util.List;

public interface OptionsListener extends EngineErrorListener {

    /**
     * Receives the options the engine lists in reply to "uci".
     */
    void onOptions(List<UciOption> result);
}
