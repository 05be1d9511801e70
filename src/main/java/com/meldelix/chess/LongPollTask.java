/*
 * Timer task that, on each run, asks the PollScheduler singleton to start the sync service with
 * the Long poll type.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.TimerTask;

class LongPollTask extends TimerTask {
	final PollScheduler scheduler;
	final Context context;

	LongPollTask(PollScheduler scheduler, Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public void run() {
		final PollScheduler poller = PollScheduler.getInstance();
		poller.pollNow(context, PollType.Long);
	}
}
