/*
 * Receives the two C2DM broadcast actions and routes each one: registration results update the
 * stored registration id, failure count and next-attempt time in the user preferences, and
 * received messages go through a user-id check before they start a data sync and, where C2DM is
 * supported, reach the push center. All persistent state lives in the user preferences reached
 * through ServiceRegistry, and the static setters are the only writers here. The nested enum maps
 * registration error strings to a retry delay and a backoff flag.
 */
package com.meldelix.wfframework.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.chess.AnalyticsTracker;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.chess.C2dmSupportChecker;
import com.meldelix.wfframework.appmodel.sync.SyncScheduler;
import com.meldelix.wfframework.appmodel.sync.WFSyncService;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Implements the logic to process Cloud To Device Messaging (C2DM)
 * notifications.
 * 
 */
public class C2dmReceiver extends BroadcastReceiver
{
    public static final String TAG = C2dmReceiver.class.getSimpleName();

    public static void setRegistrationFailedAttempts(int attempts)
    {
        ServiceRegistry.getUserCenter().getUserPreferences().setC2dmRegistrationFailedAttempts(attempts);
    }

    public static void setRegistrationId(String regId)
    {
        ServiceRegistry.getUserCenter().getUserPreferences().setC2dmRegistrationId(regId);
    }

    public static void setRegistrationNextAttemptTime(long nextAttempTime)
    {
        ServiceRegistry.getUserCenter().getUserPreferences().setC2dmRegistrationNextAttemptTime(nextAttempTime);
    }

    /**
     * Logs the receipt of the push and starts the local data refresh.
     * 
     * @param context
     */
    public void startC2dmSync(Context context)
    {
        // The receipt is logged before the suppression check, so it is counted even when no sync
        // follows.
        AnalyticsTracker.getAnalytics().logEvent("notification_android", "c2dm", "received",
                null, null, null, null);

        // When sync is suppressed, neither the sync nor the background alarm starts.
        if (!ServiceRegistry.isSyncSuppressed()) {
            Intent intent = new Intent(context, WFSyncService.class);
            intent.putExtra("PollType", WFSyncService.PollType.C2dm.toString());

            WFSyncService.enqueueSync(context, intent);

            // Reschedules the background alarm after queuing the push-driven sync.
            SyncScheduler.getInstance().scheduleBackgroundAlarm(context);
        }
    }

    /**
     * Handles received nudges only when the "user_id" is not specified OR when
     * it matches the current user's id.
     * 
     * @param context The application context.
     * @param intent The push nudge received from the PNS.
     */
    public final void handleReceivedMessage(Context context, Intent intent)
    {
        try {
            // Messages whose ztrack_key is "nudge" skip the user check and always sync. A missing
            // user_id keeps userId at -1, which also means sync.
            if (!"nudge".equals(intent.getExtras().getString("ztrack_key"))) {
                String checkforUserId = intent.getExtras().getString("user_id");
                long userId = -1;
                if (checkforUserId != null) {
                    userId = Long.parseLong(checkforUserId);
                }
                WFUser currentUser = ServiceRegistry.getUserCenter().getCurrentUser();
                // Drops the message only when both ids are known and differ, e.g. user_id "42"
                // with current user 7 returns here, while "7" goes on to sync.
                if (userId != -1 && currentUser != null && userId != currentUser.getUserId()) {
                    // The nudge is no longer valid. User id in payload is
                    // different from logged in user.
                    return;
                }
            }
        } catch (Exception e) {
            // NPE , for invalid user_id, fall through and sync.
        }

        // Start the core local data sync
        startC2dmSync(context);

        // The sync above has already started whether or not this check passes.
        if (C2dmSupportChecker.isC2dmSupported(context)) {
            ServiceRegistry.getPushCenter().handlePushIntent(intent);
        }
    }

    public void handleRegistrationResult(Intent intent)
    {
        final String registrationId = intent.getStringExtra("registration_id");
        String errorString = intent.getStringExtra("error");

        // Only error strings that match no enum constant change the stored state here; a
        // recognized error leaves the counters as they are.
        if (errorString != null) {
            C2dmRegistrationError errorReason = C2dmRegistrationError.getRegistrationError(errorString);
            if (errorReason == null) {
                // Retry is needed. increment the failed attempts.
                int failedAttempts = Math.max(ServiceRegistry.getUserCenter().getUserPreferences().getC2dmRegistrationFailedAttempts(), 0);
                setRegistrationFailedAttempts(failedAttempts + 1);
                // The next attempt is set to now plus 60 * 1000 ms, one minute.
                setRegistrationNextAttemptTime(System.currentTimeMillis() + 60 * 1000);
            }
        } else {
            String unregistered = intent.getStringExtra("unregistered");
            // Unregistration clears the id. A success stores the new id. Both reset the failure
            // count to 0, and an intent with neither extra changes nothing.
            if (unregistered != null) {
                setRegistrationId(null);
                setRegistrationFailedAttempts(0);
            } else if (registrationId != null) {
                setRegistrationId(registrationId);
                setRegistrationFailedAttempts(0);
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // Any other action is ignored.
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            handleRegistrationResult(intent);
        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            handleReceivedMessage(context, intent);
        }
    }

    /**
     * Description of the C2DM registration status.
     * 
     */
    public enum C2dmRegistrationError
    {
        /**
         * 60000 ms is one minute, and this is the only constant with the backoff flag set.
         */
        SERVICE_NOT_AVAILABLE("SERVICE_NOT_AVAILABLE", true, 60000),
        ACCOUNT_MISSING("ACCOUNT_MISSING", false, 604800000), // 7 days
        AUTHENTICATION_FAILED("AUTHENTICATION_FAILED", false, 604800000), // 7 days
        TOO_MANY_REGISTRATIONS("TOO_MANY_REGISTRATIONS", false, 604800000), // 7 days
        INVALID_SENDER("INVALID_SENDER", false, 604800000), // 7 days
        PHONE_REGISTRATION_ERROR("PHONE_REGISTRATION_ERROR", false, 604800000);

        public final String errorCode;
        public final boolean useExponentialBackoff;

        public final long retryAfterTime;

        C2dmRegistrationError(String errorCode, boolean useExponentialBackoff, long retryAfterTime)
        {
            this.errorCode = errorCode;
            this.useExponentialBackoff = useExponentialBackoff;
            this.retryAfterTime = retryAfterTime;

        }

        public static C2dmRegistrationError getRegistrationError(String errorCode)
        {
            for (C2dmRegistrationError error : C2dmRegistrationError.values()) {
                // Matching is exact and case-sensitive, so a null or unknown code returns null.
                if (error.getErrorCode().equals(errorCode)) {
                    return error;
                }
            }
            return null;
        }

        public String getErrorCode()
        {
            return this.errorCode;
        }

        public long getRetryAfterTime()
        {
            return this.retryAfterTime;
        }

        public boolean shouldUseExponentialBackoff()
        {
            return this.useExponentialBackoff;
        }
    }

}
