package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import com.meldelix.chess.ManagerLocator;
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

    @Test
    public void dayOneAlarmFiresOnceADayLaterAndShowsItsNotification() {
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        ManagerLocator.getGameManager().scheduleDay1Alarm(false, false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 24 * 3600_000L);

        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        new WFDayOneAlarmReceiver().onReceive(app, fired);
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Your games are waiting. Come back and play!", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));

        alarms.getScheduledAlarms().clear();
        ManagerLocator.getGameManager().scheduleDay1Alarm(false, false);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void dayOneAlarmFromAnotherSenderIsIgnored() {
        new WFDayOneAlarmReceiver().onReceive(app, new Intent("com.meldelix.wfframework.day1AlarmNotification")
                .putExtra("meldelixGameAlarmExpired", "another app"));
        assertEquals(0, notifications().size());
    }
}
