/*
 * Timer task that, on each run on its Timer's thread, asks the PollScheduler singleton to start a
 * sync for one game id.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.TimerTask;

class GameSyncTask extends TimerTask {
	final PollScheduler scheduler;
	final Context context;
	final long gameId;

	GameSyncTask(final PollScheduler scheduler, final Context context, final long gameId) {
		this.scheduler = scheduler;
		this.context = context;
		this.gameId = gameId;
	}

	@Override
	public void run() {
		PollScheduler.getInstance().pollGame(context, gameId);
	}
}
