package com.meldelix.chess;

/**
 * onProgress reports start-up progress; onResult tells whether the engine started.
 */
public interface EngineInitListener {

	void onProgress(float progress);

	void onResult(boolean success);
}
