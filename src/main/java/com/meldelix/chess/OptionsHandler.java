/*
 * Receives the engine's option list during startup and answers by applying the caller's own
 * options, then waiting for readiness through readyCallback. Errors shut the engine down and go to
 * delegate.
 */
package com.meldelix.chess;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class OptionsHandler implements OptionsListener {
	
	final AtomicReference engineRef;
	final BestMoveListener delegate;
	final List<UciOption> options;
	final CompletionListener readyCallback;
	
	OptionsHandler(AtomicReference engineRef, BestMoveListener delegate, List<UciOption> options, CompletionListener readyCallback) {
		this.engineRef = engineRef;
		this.delegate = delegate;
		this.options = options;
		this.readyCallback = readyCallback;
	}
	
    @Override
    public void onError(EngineError error) {
        ((UciEngine)engineRef.get()).shutdown();
        delegate.onError(error);
    }

    @Override
    public void onOptions(List<UciOption> allOptions) {
        // allOptions is ignored; only the options passed to the constructor are sent.
        UciEngineHelper.sendOptions(((UciEngine)engineRef.get()), options, readyCallback);
    }
}
