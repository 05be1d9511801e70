/*
 * Used by UciEngineHelper.init: after a successful startup it requests the UCI options for
 * listener, and a failure reports EngineInitializationFailure without shutting anything down.
 */
package com.meldelix.chess;

final class OptionsInitCallback implements EngineInitListener {
	
	final UciEngine engine;
	final OptionsListener listener;
	
	OptionsInitCallback(UciEngine engine, OptionsListener listener) {
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onResult(boolean success) {
		if (success) {
			engine.requestUciOptions(listener);
		} else {
			listener.onError(EngineError.EngineInitializationFailure);
		}
	}

}
