/*
 * Receives Amazon Device Messaging callbacks and turns them into app work. Registration results
 * are stored in the user preferences that ADMRegistrationManager.registerADM reads when deciding
 * whether to register again. Failures set an exponential backoff, and unregistering clears the
 * stored id. Each incoming message starts a push-driven sync, re-arms the background alarm, and,
 * when ADM is supported, passes the intent to the game manager.
 */
package com.meldelix.wfframework.adm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.WFApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.appmodel.sync.SyncScheduler;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;

public class ADMService extends ADMMessageHandlerBase {

    private static final String LOG_TAG = ADMService.class.getSimpleName();

    /**
     * Broadcast receiver that hands ADM intents to ADMService.
     */
    public static class Receiver extends ADMMessageReceiver {
        /**
         * Binds the ADM broadcasts declared in the manifest to this handler class.
         */
        public Receiver() {
            super(ADMService.class);
        }
    }

    public ADMService() {
        super("AdmReceiver");
        Log.i(LOG_TAG, "ADM Broadcast receiver created");
    }

    private static void setADMRegistrationFailedAttempts(int count) {
        AppServices2.getUserManager().getUserPreferences().setADMRegistrationFailedAttempts(count);
    }

    private static void setADMRegistrationNextAttemptTime(long time) {
        AppServices2.getUserManager().getUserPreferences().setADMRegistrationNextAttemptTime(time);
    }

    private static void setADMRegistrationId(String registrationId) {
        AppServices2.getUserManager().getUserPreferences().setADMRegistrationId(registrationId);
    }

    /**
     * Records the push in analytics, then, while the app is not paused, queues a C2dm sync and
     * reschedules the background alarm.
     */
    public void handleMessage(Context context) {
        Analytics.getInstance().trackEvent("notification_android", "c2dm", "received", null, null, null, null);
        if (AppServices2.isPaused() == false) {
            Intent intent = new Intent(context, WFSyncService.class);
            intent.putExtra("PollType", WFSyncService.PollType.C2dm.toString());
            WFSyncService.enqueueSync(context, intent);
            SyncScheduler.getInstance().scheduleBackgroundAlarm(context);
        }
    }

    @Override
    public void onRegistered(String newRegistrationId) {
        // An empty or null id is ignored, so a previously stored id is kept.
        if (!TextUtils.isEmpty(newRegistrationId)) {
            // Save the registration id, it'll be used for sending messages to the device
            setADMRegistrationId(newRegistrationId);
        }

    }

    /**
     * The failure count is read, floored at 0 and incremented, then the wait doubles with each
     * failure: 604800000 ms (7 days) after the first, 14 days after the second, 28 after the
     * third. registerADM skips non-forced attempts until that time.
     */
    @Override
    public void onRegistrationError(String errorId) {
        // Implement exponential-backoff for retrying on failures
        int failedAttempts = Math.max(AppServices2.getUserManager().getUserPreferences().getADMRegistrationFailedAttempts(), 0) + 1;
        setADMRegistrationFailedAttempts(failedAttempts);
        setADMRegistrationNextAttemptTime(System.currentTimeMillis() + (1 << (failedAttempts - 1)) * 604800000L);
    }

    @Override
    public void onUnregistered(String registrationId) {
        // Clear the stored registrationId
        setADMRegistrationId(null);
        // Resetting the count means the next registration error starts the backoff again at one
        // week.
        setADMRegistrationFailedAttempts(0);
    }

    private void handleMessage(Context context, Intent intent) {
        // The sync step runs for every message; only the hand-off to the game manager depends on
        // ADM support.
        handleMessage(context);
        if (ADMAvailability.isADMSupported(context)) {
            AppServices2.getGameManager().handleNotificationIntent(intent);
        }
    }

    @Override
    public void onMessage(Intent intent) {
        // The application context is used because the handler may outlive any activity.
        Context context = WFApplication.getInstance().getApplicationContext();
        handleMessage(context, intent);
    }

}
