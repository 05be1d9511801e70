package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.notifications.ChessNotificationService;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;

/** Push registration, a push while the app is away, its rich notification and snooze. */
public class PushTest extends BackgroundTestBase {

    /** What the push service sends the app's receiver. */
    private Intent fromPushService(String action) {
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
    }

    @Test
    public void signInRegistersWithTheConfiguredSenderAndKeepsTheDeviceToken() throws Exception {
        annPlaysBob();
        Intent register = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("100000000000", register.getStringExtra("sender"));

        app.sendBroadcast(fromPushService("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "device-1"));
        waitFor(() -> false);
        // ServerRequestTask.addDeviceToken puts it on every request as device_token
        assertEquals("device-1", ServiceRegistry.getAppSettings().getPreferences().getC2dmRegistrationId());
    }

    @Test
    public void pushWhileAwayQueuesASyncAndShowsTheBoardThatSnoozesAnHour() throws Exception {
        annPlaysBob();
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup().pause().stop();
        waitFor(() -> !ManagerLocator.getGameManager().syncInProgress);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobs.cancelAll();

        app.sendBroadcast(fromPushService("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("user_id", String.valueOf(ManagerLocator.getUserManager().getUserId()))
                .putExtra("ztrack_key", "your_turn").putExtra("alert", "Bob Stone moved")
                .putExtra("action_params[game_id]", String.valueOf(game)));
        waitFor(() -> notifications().size() > 0);
        assertEquals(10001, jobs.getAllPendingJobs().get(0).getId());
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals(Notification.BigPictureStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));

        // "remind me later": the system starts the service the action names
        Intent snooze = Shadows.shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildIntentService(ChessNotificationService.class, snooze).get().onHandleIntent(snooze);
        assertEquals(0, notifications().size());
        ShadowAlarmManager.ScheduledAlarm later = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (Shadows.shadowOf(alarm.operation).isServiceIntent()) {
                later = alarm;
            }
        }
        assertTrue(later.triggerAtTime > System.currentTimeMillis() + 3500_000L);

        Intent renotify = Shadows.shadowOf(later.operation).getSavedIntent();
        Robolectric.buildIntentService(ChessNotificationService.class, renotify).get().onHandleIntent(renotify);
        waitFor(() -> notifications().size() > 0);
        assertEquals("Bob Stone moved", String.valueOf(notifications().getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
