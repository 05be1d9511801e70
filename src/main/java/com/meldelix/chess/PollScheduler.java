/*
 * Schedules background syncs, each of which ends with WFSyncService being started with a
 * "PollType" extra. start and cancel manage one repeating AlarmManager alarm aimed at
 * WFSyncServiceAlarmReceiver. The schedule* methods build in-process Timers whose tasks call back
 * into pollNow or pollGame on this singleton. Each schedule* call creates a new Timer with its own
 * thread, and the caller owns and must cancel it.
 */
package com.meldelix.chess;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.appmodel.sync.WFSyncServiceAlarmReceiver;

import java.util.Timer;

public class PollScheduler {
	private static final String TAG = PollScheduler.class.getSimpleName();

	private static final PollScheduler INSTANCE = new PollScheduler();

	public static PollScheduler getInstance() {
		return INSTANCE;
	}

	private PollScheduler() {
	}

	/**
	 * Intervals are read as seconds on every call, and callers convert them to milliseconds; for
	 * example, the default 60 becomes 60000.
	 */
	public static long getShortPollSeconds() {
		return ServiceLocator.getConfigManager().getLong("ShortPollTimer", 60L);
	}

	public static long getLongPollSeconds() {
		return ServiceLocator.getConfigManager().getLong("LongPollTimer", 120L);
	}

	/**
	 * Start the repeating scheduler.
	 *
	 * @param context
	 *            Context to alarm manager with
	 */
	public void start(final Context context) {
		// When C2DM is unsupported and no user is logged in, neither branch runs and any existing
		// alarm stays in place.
		if (C2dmSupport.isC2dmSupported(context)) {
			// Any earlier alarm, such as a Background one, is cancelled before the daily C2dmFail
			// alarm is set.
			cancel(context);

			final Intent intent = new Intent(context, WFSyncServiceAlarmReceiver.class);
			intent.putExtra("PollType", PollType.C2dmFail.name());

			final long start_at = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY;
			scheduleAlarm(context, intent, true, start_at, AlarmManager.INTERVAL_DAY);
		} else if (ManagerLocator.getUserManager().isLoggedIn()) {
			// The value is added to elapsedRealtime and used as the repeat period, so it is taken
			// as milliseconds.
			final long pollInterval = ManagerLocator.getUserManager().getPreferences().getBackgroundNotificationInterval();

			// -1 means background notifications are off
			if (pollInterval == -1L) {
				cancel(context);
			} else {
				final Intent intent = new Intent(context, WFSyncServiceAlarmReceiver.class);
				intent.putExtra("PollType", PollType.Background.name());

				final long start_at = SystemClock.elapsedRealtime() + pollInterval;
				scheduleAlarm(context, intent, false, start_at, pollInterval);
			}
		}
	}

	private static void scheduleAlarm(final Context context, final Intent intent, final boolean exact,
			final long start_at, final long repeat) {
		// Request code 0, with an Intent that differs only in its extras, resolves to the same
		// PendingIntent. FLAG_UPDATE_CURRENT therefore swaps the PollType extra, and setting the
		// alarm replaces the previous one instead of adding a second.
		final PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (exact) {
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start_at, repeat, pi);
		} else {
			am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start_at, repeat, pi);
		}
	}

	public void cancel(final Context context) {
		final Intent intent = new Intent(context, WFSyncServiceAlarmReceiver.class);
		// This is built the same way as in scheduleAlarm so it matches that PendingIntent. Extras
		// are ignored when matching, so an alarm of any poll type is cancelled.
		final PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancel any running Notification alarms
		final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	/**
	 * Poll right now.
	 *
	 * @param context
	 * @param pollType
	 *            will be either: Background or Short or Long, typically from
	 *            the timer tasks
	 */
	public void pollNow(final Context context, final PollType pollType) {
		final Intent service = new Intent(Intent.ACTION_SYNC, null, context, WFSyncService.class);
		service.putExtra("PollType", pollType.name());
		context.startService(service);
	}

	public Timer scheduleLongPolls(final Context context) {
		final Timer timer = new Timer();
		timer.schedule(new LongPollTask(this, context),
				PollScheduler.getLongPollSeconds() * 1000L, PollScheduler.getLongPollSeconds() * 1000L);
		return timer;
	}

	public Timer scheduleShortPolls(final Context context) {
		final Timer timer = new Timer();
		// The first run waits the long interval and later runs follow the short one; with the
		// defaults that is 120 s, then every 60 s.
		timer.schedule(new ShortPollTask(this, context),
				PollScheduler.getLongPollSeconds() * 1000L, PollScheduler.getShortPollSeconds() * 1000L);
		return timer;
	}

	/**
	 * Poll the server for updates on a game.
	 *
	 * @param context
	 *            for the Intent
	 * @param gameId
	 *            to check on
	 */
	public void pollGame(final Context context, final long gameId) {
		// With a null context nothing is started and no error is raised.
		if (context != null) {
			final Intent service = new Intent(Intent.ACTION_SYNC, null, context, WFSyncService.class);
			service.putExtra("PollType", PollType.Short.name());
			service.putExtra("GAME_ID", gameId);
			context.startService(service);
		}
	}

	/**
	 * Schedule polls to get changes to a game while it is open.
	 *
	 * @param context
	 *            for the Intent
	 * @param gameId
	 *            to check on
	 */
	public Timer scheduleGamePolls(final Context context, final long gameId) {
		final Timer timer = new Timer();
		timer.schedule(new GameSyncTask(this, context, gameId),
				PollScheduler.getShortPollSeconds() * 1000L,
				PollScheduler.getShortPollSeconds() * 1000L);
		return timer;
	}
}
