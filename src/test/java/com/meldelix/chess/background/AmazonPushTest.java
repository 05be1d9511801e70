package com.meldelix.chess.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.meldelix.chess.ManagerLocator;
import com.meldelix.wfframework.adm.ADMRegistrationManager;
import com.meldelix.wfframework.adm.ADMService;

/** The Amazon push stand-in's broadcasts reach ADMService through its manifest receiver. */
public class AmazonPushTest extends BackgroundTestBase {

    /** The system's part: the service the receiver started is run with its intent. */
    private void runStartedAdmService() throws InterruptedException {
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(ADMService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ADMService.class, started).create().startCommand(0, 1);
        waitFor(() -> false);
    }

    @Test
    public void registrationAnswerAndAMessageReachTheService() throws Exception {
        annPlaysBob();
        Shadows.shadowOf(app).clearStartedServices();
        ADMRegistrationManager.registerADM(app);
        waitFor(() -> false);
        runStartedAdmService();
        // a device without ADM: the next try waits the backoff
        assertTrue(ManagerLocator.getUserManager().getUserPreferences().getADMRegistrationNextAttemptTime() > System.currentTimeMillis());

        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobs.cancelAll();
        app.sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("ztrack_key", "your_turn").putExtra("alert", "Bob Stone moved"));
        waitFor(() -> false);
        runStartedAdmService();
        waitFor(() -> !jobs.getAllPendingJobs().isEmpty());
        assertEquals(10001, jobs.getAllPendingJobs().get(0).getId());
    }
}
