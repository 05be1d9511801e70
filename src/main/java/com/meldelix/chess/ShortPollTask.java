/*
 * Timer task that, on each run, asks the PollScheduler singleton to start the sync service with a
 * Short poll.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.TimerTask;

class ShortPollTask extends TimerTask {
	final PollScheduler scheduler;
	final Context context;

	ShortPollTask(final PollScheduler scheduler, final Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public void run() {
		PollScheduler.getInstance().pollNow(context, PollType.Short);
	}
}
