/*
 * Timer task that ends its TimedCommand as timed out: it removes the command from the engine's
 * listeners, then reports timedOut true.
 */
package com.meldelix.chess;

import java.util.TimerTask;

class InitialTimeoutTask extends TimerTask {

	final TimedCommand owner;

	InitialTimeoutTask(TimedCommand timedCommand) {
		this.owner = timedCommand;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		owner.engine.removeListener(owner);
		owner.onFinished(null, null, true);
	}
}
