/*
 * Runs when a search's time is up. Unless a result has already set cancelled, it asks the engine
 * to stop, and StopCallback2 passes any stop error to callback.
 */
package com.meldelix.chess;

import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

final class SearchTimeoutTask extends TimerTask {
	
	final AtomicBoolean cancelled;
	final UciEngine engine;
	final BestMoveListener callback;
	
	SearchTimeoutTask(AtomicBoolean cancelled, UciEngine engine, BestMoveListener callback) {
		this.cancelled = cancelled;
		this.engine = engine;
		this.callback = callback;
	}
	
	@Override
	public void run() {
	    // if no result by timeout, send stop
		if (!cancelled.get()) {
		    engine.stop(new StopCallback2(this));
		}
	}
}
