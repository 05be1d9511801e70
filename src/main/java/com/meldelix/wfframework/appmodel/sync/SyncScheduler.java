/*
 * Schedules sync work in three ways. Repeating AlarmManager alarms fire WFSyncServiceAlarmReceiver
 * for background polling. In-process Timers poll while the app runs. Direct request methods queue
 * WFSyncService jobs. Every path ends in WFSyncService.enqueueSync with a "PollType" extra naming
 * a WFSyncService.PollType constant. Poll timer intervals come from remote config in seconds; the
 * background interval comes from user preferences in milliseconds.
 */
package com.meldelix.wfframework.appmodel.sync;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.C2dmSupportChecker;

import java.util.Timer;
import java.util.TimerTask;

public class SyncScheduler {
    /**
     * A single shared instance, returned by getInstance, that the Timer tasks call back into.
     */
    public static final SyncScheduler SHARED = new SyncScheduler();

    /**
     * The after value is an elapsedRealtime-based trigger time in ms, because the alarm type is
     * ELAPSED_REALTIME_WAKEUP; repeat is the period in ms.
     */
    public static void scheduleAlarm(Context context, Intent intent, boolean exactRepeat, long after, long repeat) {

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the existing PendingIntent for the same
        // target and updates its extras, so a new alarm for the receiver replaces the old one
        // rather than adding a second.
        PendingIntent sender = PendingIntent.getBroadcast(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Exact repeating is used for the daily C2dmFail alarm; the user-set background interval
        // uses inexact repeating, which lets the system batch wakeups.
        if( exactRepeat ) {
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, after, repeat, sender);
        }
        else {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, after, repeat, sender);
        }

    }

    public void cancelAlarm(Context context) {

        // PendingIntent matching ignores extras, so this cancels the receiver alarm whatever
        // PollType it carried.
        Intent i = new Intent(context, WFSyncServiceAlarmReceiver.class);

        PendingIntent sender = PendingIntent.getBroadcast(context,
                0,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * A null context is skipped silently; the game id rides along as "GAME_ID" on a Short poll.
     */
    public void requestGameSync(final Context ctx, long gameId) {
        if( null != ctx ) {
            Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, WFSyncService.class);
            i.putExtra("PollType", WFSyncService.PollType.Short.name());
            i.putExtra("GAME_ID", gameId);
            WFSyncService.enqueueSync(ctx, i);
        }
    }

    /**
     * Unlike requestGameSync, this does not check ctx for null.
     */
    public void requestSync(final Context ctx, WFSyncService.PollType pollType) {
        Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, WFSyncService.class);
        i.putExtra("PollType", pollType.name());
        WFSyncService.enqueueSync(ctx, i);
    }

    public void requestSyncFull(final Context ctx, WFSyncService.PollType pollType, boolean doFullSync) {
        Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, WFSyncService.class);
        i.putExtra("PollType", pollType.name());
        i.putExtra("DoFullSync", doFullSync);
        WFSyncService.enqueueSync(ctx, i);
    }

    /**
     * Intervals are in seconds and multiplied by 1000; with the default of 60, the first run is
     * after 60 s and then every 60 s. The caller owns the returned Timer and must cancel it to
     * stop polling.
     */
    public Timer scheduleGameSyncTimer(final Context ctx, final long gameId) {
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                getInstance().requestGameSync(ctx, gameId);
            }
        }, getShortPollInterval()*1000, getShortPollInterval()*1000);

        return t;
    }

    public Timer scheduleLongPollTimer(final Context ctx) {
        Timer t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                getInstance().requestSync(ctx, WFSyncService.PollType.Long);
            }
        }, getLongPollInterval()*1000, getLongPollInterval()*1000);
        return t;
    }

    /**
     * Waits the long interval before the first run and then repeats at the short one: with
     * defaults, first at 120 s, then every 60 s.
     */
    public Timer scheduleShortPollTimer(final Context ctx) {
        Timer t = new Timer();

        t.schedule(new TimerTask() {
            @Override
            public void run() {
                getInstance().requestSync(ctx, WFSyncService.PollType.Short);
            }
        }, getLongPollInterval()*1000, getShortPollInterval()*1000);
        return t;
    }

    /**
     * Chooses among three outcomes: an exact daily C2dmFail alarm when push is supported, no alarm
     * when the stored interval is -1, or an inexact Background alarm at the user's interval.
     */
    public void scheduleBackgroundAlarm(final Context context) {
        // If c2dm supported, increase background interval to a day
        if(C2dmSupportChecker.isC2dmSupported(context)) {
            // Cancelling first clears any Background alarm before the daily fallback is set.
            cancelAlarm(context);
            Intent i = new Intent(context, WFSyncServiceAlarmReceiver.class);
            i.putExtra("PollType", WFSyncService.PollType.C2dmFail.name());

            scheduleAlarm(context, i, true,
                    SystemClock.elapsedRealtime() + (AlarmManager.INTERVAL_DAY),
                    (AlarmManager.INTERVAL_DAY));
            return;
        }

        // A logged-out user leaves any existing alarm untouched.
        if(!AppServices2.getUserManager().isLoggedIn()) return;

        long interval = AppServices2.getUserManager().getPreferences().getBackgroundNotificationInterval();  // interval in ms
        // -1 means background polling is turned off.
        if (interval == -1) {
            cancelAlarm(context);
            return;
        }

        Intent i = new Intent(context, WFSyncServiceAlarmReceiver.class);
        i.putExtra("PollType", WFSyncService.PollType.Background.name());

        scheduleAlarm(context, i, false,
                SystemClock.elapsedRealtime() + interval,
                interval);
    }

    /**
     * Returns SHARED; every caller and Timer task shares this one instance.
     */
    public static SyncScheduler getInstance() {
        return SHARED;
    }

    /**
     * Read from remote config in seconds, defaulting to 120 (long) and 60 (short).
     */
    public static long getLongPollInterval() {
        return Analytics.getConfig().getLong("LongPollTimer", 120L);
    }
    public static long getShortPollInterval() {
        return Analytics.getConfig().getLong("ShortPollTimer", 60L);
    }
}
