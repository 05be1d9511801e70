package com.meldelix.chess;

/**
 * onProgress reports start-up progress; onResult tells whether the engine started.
 */
public interface EngineInitListener extends UciEngine.ProgressListener {

	void onProgress(float progress);

	void onResult(boolean success);

	/** The engine's progress callback: the install pipeline is done, with its result. */
	@Override
	default void onDone(boolean success) {
		onResult(success);
	}
}
