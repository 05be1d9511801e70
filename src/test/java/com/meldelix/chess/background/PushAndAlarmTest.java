package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.wfframework.appmodel.WFDayOneAlarmReceiver;
import com.meldelix.wfframework.c2dm.C2dmReceiver;

/** The push receiver and the day-one alarm receiver. */
public class PushAndAlarmTest extends BackgroundTestBase {

    private Intent push(long userId) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("user_id", String.valueOf(userId)).putExtra("ztrack_key", "your_turn").putExtra("alert", "Your move");
    }

    @Test
    public void pushForAnotherUserIsDroppedAndOwnPushQueuesSync() throws Exception {
        annPlaysBob();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long ann = ManagerLocator.getUserManager().getUserId();

        new C2dmReceiver().onReceive(app, push(bob.id));
        assertEquals(0, jobs.getAllPendingJobs().size());

        new C2dmReceiver().onReceive(app, push(ann));
        assertEquals(10001, jobs.getAllPendingJobs().get(0).getId());
    }

    /** The app's start arms the day-one alarm a day ahead; it fires once. */
    @Test
    public void startArmsTheDayOneAlarmThatShowsItsNotificationOnce() throws Exception {
        annPlaysBob();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        waitFor(() -> false);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.type == AlarmManager.RTC) {
                alarm = a;
            }
        }
        assertTrue("a day ahead", alarm.triggerAtTime > System.currentTimeMillis() + 23 * 3600_000L);

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(Shadows.shadowOf(alarm.operation).getSavedIntent());
        waitFor(() -> false);
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Your games are waiting. Come back and play!", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // a one-shot alarm is gone once it has fired
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        Robolectric.buildActivity(ChessGameListActivity.class, new Intent(app, ChessGameListActivity.class)).setup();
        waitFor(() -> false);
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            assertTrue("no second day-one alarm", a.type != AlarmManager.RTC);
        }
    }

    @Test
    public void dayOneAlarmFromAnotherSenderIsIgnored() {
        new WFDayOneAlarmReceiver().onReceive(app, new Intent("com.meldelix.wfframework.day1AlarmNotification")
                .putExtra("meldelixGameAlarmExpired", "another app"));
        assertEquals(0, notifications().size());
    }
}
