/*
 * Handles the end of engine startup. On success it asks the engine for its UCI options, which go
 * to optionsCallback. Progress updates are ignored.
 */
package com.meldelix.chess;

import java.util.concurrent.atomic.AtomicReference;

final class InitCallback implements EngineInitListener {
    
	final AtomicReference engineRef;
	final OptionsListener optionsCallback;
	final BestMoveListener failCallback;
	
	InitCallback(AtomicReference engineRef, OptionsListener optionsCallback, BestMoveListener failCallback) {
		this.engineRef = engineRef;
		this.optionsCallback = optionsCallback;
		this.failCallback = failCallback;
	}
	
	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onResult(boolean success) {
        UciEngine engine = ((UciEngine)engineRef.get());
        if (success) {
            engine.requestUciOptions(optionsCallback);
        } else {
            // On failure the engine is shut down before failCallback gets
            // EngineInitializationFailure, and no further step runs.
            engine.shutdown();
            failCallback.onError(EngineError.EngineInitializationFailure);
        }
	}
}
