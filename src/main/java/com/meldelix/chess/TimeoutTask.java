/*
 * Fires when a TimedCommand hears no line in time; it detaches the command from the engine, then
 * calls onFinished with timedOut true.
 */
package com.meldelix.chess;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

	final TimedCommand owner;

	TimeoutTask(TimedCommand timedCommand) {
		this.owner = timedCommand;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		owner.engine.removeListener(owner);
		owner.onFinished(null, null, true);
	}
}
