/*
 * Runs sync jobs queued through enqueueSync and throttles them against the last successful sync
 * time kept in SharedPreferences. Each intent's "PollType" picks a minimum gap since that time; if
 * the gap has passed, or the type is Force, the game manager sync runs on a BackgroundTask.
 * markLastSyncTime then records completion, which throttles the next request. The last-sync value
 * is process-wide and shared across instances.
 */
package com.meldelix.wfframework.appmodel.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.WFApplication;

public class WFSyncService extends JobIntentService {

    public static final String SERVICE_TAG = WFSyncService.class.getSimpleName();

    /**
     * Taken from the "GAME_ID" extra, 0 when absent.
     */
    public long gameId;

    /**
     * The constant names travel as strings in intent extras and come back through valueOf, so
     * renaming one breaks alarms and jobs already scheduled with the old name.
     */
    public enum PollType {
        Force,
        Short,
        Long,
        Background,
        C2dm,
        C2dmFail;
    }

    /**
     * Records the type of the most recent handled intent; getPollType reads it.
     */
    public PollType pollType;

    /**
     * Writing 0 makes the next request of any type pass the throttle check.
     */
    public static synchronized void resetLastSyncTime() {
        WFApplication.getInstance().getSharedPreferences("SyncServicePrefs", Context.MODE_PRIVATE).edit().putLong("LastSync", 0).apply();
    }
    public static long getLastSyncTime() {
        return WFApplication.getInstance().getSharedPreferences("SyncServicePrefs", Context.MODE_PRIVATE).getLong("LastSync", 0);
    }
    /**
     * Called only after a sync finishes, so a skipped or failed request does not move the throttle
     * window.
     */
    public static void markLastSyncTime() {
        SharedPreferences prefs = WFApplication.getInstance().getSharedPreferences("SyncServicePrefs", Context.MODE_PRIVATE);
        prefs.edit().putLong("LastSync", System.currentTimeMillis()).apply();
    }

    public void handleSyncIntent(final Intent intent) {
        String type = intent.getStringExtra("PollType");
        final boolean doFullSync = intent.getBooleanExtra("DoFullSync", false);

        // A missing extra means Short; an unknown name makes valueOf throw
        // IllegalArgumentException.
        pollType = type == null ? PollType.Short : PollType.valueOf(type);
        final PollType syncPollType = pollType;

        this.gameId = intent.getLongExtra("GAME_ID", 0l);

        long pollTime = 0;
        // Short and Long come from config in seconds; Background and C2dmFail divide the
        // millisecond preference by 1000. Force and C2dm keep 0. A disabled interval of -1 gives
        // -1/1000 = 0, so no gap is enforced.
        if( pollType == PollType.Short )
            pollTime = getShortPollInterval();
        else if( pollType == PollType.Long )
            pollTime = getLongPollInterval();
        else if( pollType == PollType.Background || pollType == PollType.C2dmFail)
            pollTime = getBackgroundInterval()/1000;
        else if( pollType == PollType.C2dm)
            pollTime = 0;

        // Converts the seconds to ms for comparison with the wall clock.
        pollTime *= 1000;
        // The 5 s slack lets slightly early alarms through: with Short at 60 s and the last sync
        // at T, a request at T+56 s passes (T+61 s ≥ T+60 s) but one at T+54 s is skipped.
        long lastSync = getLastSyncTime();

        /* Compare a value slightly newer than now against the expected time */
        if( System.currentTimeMillis()+5000 >= (lastSync + pollTime) ||
                pollType == PollType.Force )
        {
            // The work runs on a background task, so onHandleWork returns before the sync
            // completes.
            new BackgroundTask<Void, Void>(){
                @Override
                public Void doInBackground(Void... voids) {
                    AppServices2.getGameManager().syncWithType(syncPollType, doFullSync);
                    // Stamps the last-sync time only once syncWithType has returned.
                    onSyncFinished();
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // A null intent falls back to re-arming the background alarm instead of syncing.
        if(intent == null) {
            SyncScheduler.getInstance().scheduleBackgroundAlarm(this);
        } else {
            handleSyncIntent(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY restarts deliver a null intent, which takes the alarm re-arming branch.
        if(intent == null) {
            SyncScheduler.getInstance().scheduleBackgroundAlarm(this);
        } else {
           handleSyncIntent(intent);
        }

        return Service.START_STICKY;
    }

    public static PollType getPollType(WFSyncService service) {
        return service.pollType;
    }

    public static void onSyncFinished() {
        markLastSyncTime();
    }

    /**
     * Every request uses the same job id 10001, as JobIntentService requires one id per service
     * class.
     */
    public static void enqueueSync(final Context context, final Intent intent) {
        JobIntentService.enqueueWork(context,
                WFSyncService.class,
                10001,
                intent);
    }

    /**
     * The interval is in milliseconds, unlike the two config intervals below, which are in
     * seconds.
     */
    public static long getBackgroundInterval() {
        return AppServices2.getUserManager().getPreferences().getBackgroundNotificationInterval();
    }
    public static long getLongPollInterval() {
        return Analytics.getConfig().getLong("LongPollTimer", 120L);
    }
    public static long getShortPollInterval() {
        return Analytics.getConfig().getLong("ShortPollTimer", 60L);
    }
}
