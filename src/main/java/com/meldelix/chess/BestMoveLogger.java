/*
 * Passes search callbacks through to an optional listener, logging each best move at debug level
 * first; with a null listener, errors are dropped and best moves are only logged.
 */
package com.meldelix.chess;

import android.util.Log;

class BestMoveLogger implements BestMoveListener {
	
	final UciEngine engine;

	final BestMoveListener listener;

	BestMoveLogger(UciEngine engine, BestMoveListener listener) {
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onError(EngineError error) {
		if (listener != null) {
			listener.onError(error);
		}
	}

	@Override
	public void onBestMove(String bestMove) {
		Log.d(UciEngine.TAG, "UCI best move found: " + bestMove);
		if (listener != null) {
			listener.onBestMove(bestMove);
		}
	}
}
