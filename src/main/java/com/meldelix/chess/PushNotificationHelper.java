package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;

/**
 * The app's entry points for scheduled and push notifications: clicks on them are tracked from the
 * intent that opens the app, and a pending reminder is withdrawn once the app starts.
 */
public final class PushNotificationHelper {
    private PushNotificationHelper() {
    }

    /**
     * Withdraws the pending notification that this intent would deliver: its target receives it
     * once more marked "pn_canceled", which tracks it as canceled, and the alarm is cancelled.
     */
    public static void start(Context context, int requestCode, Intent intent, PushTarget target) {
        PendingIntentHelper.cancelPendingIntent(context, requestCode, intent, target);
    }

    /**
     * Tracks a click when the intent that opened the app came from a notification. Time in seconds.
     */
    public static void recordIntent(Intent intent, long deviceTs) {
        NotificationPayload payload = NotificationPayload.fromIntent(intent);
        if (payload != null) {
            AnalyticsManager.getInstance().trackNotificationClick(payload, deviceTs);
        }
    }

    public static void processIntent(Intent intent) {
        recordIntent(intent, System.currentTimeMillis() / 1000L);
    }

    public static void onCanceled(Intent intent) {
        PendingIntentHelper.trackCanceled(intent);
    }

    /**
     * Copies the notification metadata of the delivered intent into the intent the notification
     * opens, so that the click can be tracked.
     */
    public static void prepareIntent(Intent deliveredIntent, Intent launchIntent) {
        PendingIntentHelper.copyMetadata(deliveredIntent, launchIntent);
    }
}
