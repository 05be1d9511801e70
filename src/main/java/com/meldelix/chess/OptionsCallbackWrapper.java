/*
 * Wraps an OptionsListener so that options reported by the engine are first copied into
 * UciChessEngine.options and passed to loadOptions before the delegate hears of them; errors go
 * straight through and leave engine.options untouched.
 */
package com.meldelix.chess;

import java.util.ArrayList;
import java.util.List;

class OptionsCallbackWrapper implements OptionsListener {
    final UciChessEngine engine;
    final OptionsListener delegate;

    OptionsCallbackWrapper(UciChessEngine engine, OptionsListener delegate) {
        this.engine = engine;
        this.delegate = delegate;
    }

    @Override
    public void onError(EngineError engineError) {
        delegate.onError(engineError);
    }

    /**
     * The delegate receives the same list object now stored on the engine, so changes it makes
     * show up in engine.options.
     */
    @Override
    public void onOptions(List<UciOption> options) {
        // save the options to the engine when loaded
        engine.options = new ArrayList(options);

        UciChessEngine.loadOptions(engine.options);

        // now notify delegate
        delegate.onOptions(engine.options);
    }
}
