/*
 * Cancels an already created PendingIntent and records push-notification events.
 * cancelPendingIntent acts only on a PendingIntent that already exists: it first sends it once
 * with a pn_canceled extra, then cancels it. The tracking methods forward metadata read from an
 * intent's extras to PushTracker, and copyMetadata moves that metadata from one intent to another.
 */
package com.meldelix.chess;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PendingIntentHelper {
    private static final int pn_canceled = 65656;

    public static void cancelPendingIntent(Context context, int requestCode,
                                           Intent intent, com.meldelix.chess.PushTarget pushTarget) {
        PendingIntent pi = null;

        // A null pushTarget throws here; the default branch leaves pi null, so nothing is sent or
        // cancelled.
        switch (pushTarget) {
            case Activity:
                // FLAG_NO_CREATE returns null instead of creating one when no matching
                // PendingIntent exists.
                pi = PendingIntent.getActivity(context, requestCode, intent,
                        PendingIntent.FLAG_NO_CREATE);
                break;
            case Broadcast:
                pi = PendingIntent.getBroadcast(context, requestCode, intent,
                        PendingIntent.FLAG_NO_CREATE);
                break;
            case Service:
                pi = PendingIntent.getService(context, requestCode, intent,
                        PendingIntent.FLAG_NO_CREATE);
                break;
            default:
                break;
        }

        if (pi != null) {
            try {
                Intent cancelIntent = new Intent();
                cancelIntent.putExtra("pn_canceled", true);
                // Sending has to come before cancel, since a cancelled PendingIntent can no longer
                // be sent; any exception here also skips the cancel call.
                pi.send(context, pn_canceled, cancelIntent);

                pi.cancel();
            } catch (Exception ex) {
            }
        }
    }

    public static void trackCanceled(Intent intent) {
        com.meldelix.chess.PushMetadata meta = PushMetadata.fromIntent(intent);
        if (meta != null) {
            PushTracker.getInstance().trackEvent(meta, "d:canceled");
        }
    }

    public static void trackDelivery(Intent intent,
                                     long repeatInterval) {
        com.meldelix.chess.PushMetadata meta = PushMetadata.fromIntent(intent);
        if (meta != null) {
            PushTracker.getInstance().trackTiming(meta,
                    repeatInterval);
        }
    }

    public static boolean copyMetadata(Intent fromIntent, Intent toIntent) {
        boolean result = false;

        // Returns true only if both intents exist and the source carries a channel extra.
        if (fromIntent != null && toIntent != null) {
            com.meldelix.chess.PushMetadata metadata = PushMetadata.fromIntent(fromIntent);
            if (metadata != null) {
                metadata.writeTo(toIntent);
                result = true;
            }
        }

        return result;
    }
}
