package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import com.meldelix.chess.AnalyticsManager;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.settings.ChessSettingsActivity;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

/**
 * B1 and B9: Home from the game list arms the poll alarm; with push supported it is the daily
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

    /** B23: after a visit to Settings, Home from the game list ends the session after the app's delay: the server gets "session/ended". */
    @Test
    public void homeFromTheGameListEndsTheSession() throws Exception {
        annPlaysBob();
        ActivityController<ChessGameListActivity> list = Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        list.pause();
        ActivityController<ChessSettingsActivity> settings = Robolectric.buildActivity(ChessSettingsActivity.class, new Intent(app, ChessSettingsActivity.class)).setup();
        list.stop();
        settings.pause();
        list.restart().resume();
        settings.stop().destroy();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        assertNull("back on the game list, no session end is pending", analytics.sessionTimer);

        list.pause().stop();
        assertNotNull("Home arms the session end", analytics.sessionTimer);
        // the app's delay (five minutes on the timer) passes: the armed session end runs
        analytics.sessionTimer.cancel();
        analytics.new SessionEndTask().run();
        waitFor(() -> sessionEnded(server.statsEvents()));
        assertTrue(server.statsEvents(), sessionEnded(server.statsEvents()));
    }

    private static boolean sessionEnded(String statsEvents) {
        for (JsonElement e : JsonParser.parseString(statsEvents).getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject();
            if (event.has("counter") && "session".equals(event.get("counter").getAsString()) && "ended".equals(event.get("kingdom").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
