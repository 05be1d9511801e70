package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/**
 * Home from the game list arms the poll alarm; with push supported it is the daily
 * push-failure poll, which syncs what push did not bring and arms itself again.
 */
public class LeaveAppTest extends BackgroundTestBase {

    @Test
    public void homeFromTheGameListArmsTheDailyFallbackPollThatSyncs() throws Exception {
        annPlaysBob();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().pause().stop();
        waitFor(() -> !ManagerLocator.getGameManager().syncInProgress);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(24 * 3600_000L, alarm.interval);
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("C2dmFail", fired.getStringExtra("PollType"));

        // a day later, with a chat that no push brought
        long chat = bob.chat(game, "still there?");
        WFSyncService.resetLastSyncTime();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofDays(1));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobs.cancelAll();
        app.sendBroadcast(fired);
        waitFor(() -> false);
        assertEquals(10001, jobs.getAllPendingJobs().get(0).getId());
        runSyncJob("C2dmFail");
        waitFor(() -> ManagerLocator.getChatManager().hasChatMessage(chat) && alarms.getNextScheduledAlarm().triggerAtTime > alarm.triggerAtTime);
        assertTrue(ManagerLocator.getChatManager().hasChatMessage(chat));
        assertTrue("armed again, a day from now", alarms.getNextScheduledAlarm().triggerAtTime > alarm.triggerAtTime);
    }
}
