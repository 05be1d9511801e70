package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.appmodel.sync.WFSyncServiceAlarmReceiver;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Background sync: the poll alarm queues WFSyncService, which syncs with the server by the user's
 * cursors and posts the your-turn and chat notifications.
 */
public class BackgroundSyncTest extends BackgroundTestBase {

    private static String text(ShadowNotificationManager nm) {
        return String.valueOf(nm.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void alarmQueuesSyncThatNotifiesYourTurnThenChat() throws Exception {
        annPlaysBob();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        new WFSyncServiceAlarmReceiver().onReceive(app, new Intent().putExtra("PollType", "Background"));
        assertEquals(10001, jobs.getAllPendingJobs().get(0).getId());

        runSyncJob("Background");
        ShadowNotificationManager nm = notifications();
        waitFor(() -> nm.size() > 0);
        assertEquals("Your move against Bob Stone", text(nm));
        assertTrue(ManagerLocator.getGameManager().getGame(game).isYourTurn());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        bob.chat(game, "good luck");
        waitFor(() -> WFSyncService.getLastSyncTime() > 0); // the first job ends by marking its sync time
        WFSyncService.resetLastSyncTime();
        runSyncJob("Background");
        waitFor(() -> nm.size() > 0);
        // Only the chat is new: the second sync asked from the saved move and chat cursors.
        assertEquals("Bob S.: good luck", text(nm));
        WFUser ann = ManagerLocator.getUserManager().getCurrentUser();
        assertTrue(ann.getLastSyncMoveId() > 0 && ann.getLastSyncChatMessageId() > 0);
    }
}
