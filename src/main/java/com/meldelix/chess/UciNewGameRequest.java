/*
 * TimedCommand for starting a new game that reports to an optional CompletionListener: an error is
 * checked first, then a timeout reported as TimedOut, otherwise completion. With a null listener,
 * the outcome is only logged.
 */
package com.meldelix.chess;

import android.util.Log;

class UciNewGameRequest extends TimedCommand<Void> {

	final UciEngine engine;

	final CompletionListener listener;

	UciNewGameRequest(UciEngine engine, long timeoutMillis, CompletionListener listener) {
		super(timeoutMillis);
		this.engine = engine;
		this.listener = listener;
	}

	@Override
	public void onFinished(Void commandResult, EngineError error, boolean timeout) {
		Log.d(UciEngine.TAG, "UCI set new game context finished, timed out: " + timeout);
		if (listener != null) {
			if (error != null) {
				listener.onError(error);
			} else if (timeout) {
				listener.onError(EngineError.TimedOut);
			} else {
				listener.onComplete();
			}
		}
	}
}
