/*
 * Handles two actions for local notifications, each run on IntentService's worker thread.
 * "remind_me_later" copies the shown notification's extras into a "renotify" intent, tracks an
 * analytics event for it, schedules it with AlarmManager one hour ahead and cancels the
 * notification now on screen. When the alarm fires, "renotify" rebuilds the notification from
 * those extras and shows it again, unless the intent carries pn_canceled, in which case it goes to
 * PushNotificationHelper.onCanceled. The extra keys and defaults written in the first branch must
 * match those read in the second, or the notification comes back with missing fields.
 */
package com.meldelix.chess.notifications;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meldelix.chess.AppServices;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.NotificationPayload;
import com.meldelix.chess.PushNotificationHelper;
import com.meldelix.chess.app.ChessApplication;

public class ChessNotificationService extends IntentService {
    final static public String serviceName = ChessNotificationService.class.getName();
    public ChessNotificationService () {
        // The class name becomes the name of IntentService's worker thread.
        super(serviceName);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if ("remind_me_later".equals(intent.getAction())) {
            Context context = ChessApplication.getChessApplication();

            Intent service = new Intent(context, ChessNotificationService.class);
            service.setAction("renotify");
            // Missing extras fall back to 0, false or null, except auto-cancel, which defaults to
            // true; these defaults match the ones read back in the renotify branch.
            service.putExtra("notif_id", intent.getLongExtra("notif_id", 0));
            service.putExtra("small_icon_res_id", intent.getIntExtra("small_icon_res_id", 0));
            service.putExtra("content_title", intent.getStringExtra("content_title"));
            service.putExtra("content_text", intent.getStringExtra("content_text"));
            service.putExtra("launch_intent", intent.getStringExtra("launch_intent"));
            service.putExtra("does_vibrate", intent.getBooleanExtra("does_vibrate", false));
            service.putExtra("notif_sound_uri", intent.getStringExtra("notif_sound_uri"));
            service.putExtra("does_auto_cancel", intent.getBooleanExtra("does_auto_cancel", true));

            // 3600 * 1000 = 3,600,000 ms, computed in int without overflow and then widened to
            // long.
            final long SNOOZE_TIME = 3600 * 1000; // snooze for 1 hour
            long when = System.currentTimeMillis() + SNOOZE_TIME;

            // The payload time is in seconds: a when of 5,000,500 ms becomes 5000, with the
            // leftover milliseconds dropped by integer division.
            NotificationPayload payload = new NotificationPayload("local_notif",
                    "activesocial_turn", "your_turn", "rich_notif_snooze", when / 1000
            );

            payload.setIntent(service);
            Analytics.getInstance().track(payload, "c:scheduled");

            // The notification id serves as the request code, so a new snooze replaces the extras
            // and the alarm of an earlier one only for the same notification.
            PendingIntent pendingIntent = PendingIntent.getService(context, (int) intent.getLongExtra("notif_id", 0), service, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP counts in wall-clock milliseconds and wakes the device; on API 19 and
            // above set() is inexact, so the renotify can arrive somewhat after the hour.
            alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);

            // Removes the notification now shown under the same id (cast to int, keeping the low
            // 32 bits) so it stays hidden until the alarm fires.
            AppServices.getPushNotifier().cancelNotification(context, (int)intent.getLongExtra("notif_id", 0));
        } else if ("renotify".equals(intent.getAction())) {
            // An intent flagged pn_canceled is passed to PushNotificationHelper.onCanceled, and no
            // notification is shown.
            if (intent.getBooleanExtra("pn_canceled", false)) {
                PushNotificationHelper.onCanceled(intent);
            } else {
                ChessApplication context = ChessApplication.getChessApplication();

                long notifId = intent.getLongExtra("notif_id", 0);
                int smallIconResId = intent.getIntExtra("small_icon_res_id", 0);
                String contentTitle = intent.getStringExtra("content_title");
                String contentText = intent.getStringExtra("content_text");

                Intent launchIntent;
                try {
                    // Any exception while parsing the stored launch URI, including when the extra
                    // is absent, ends handling without showing anything.
                    launchIntent = Intent.parseUri(intent.getStringExtra("launch_intent"), 0);
                } catch (Exception e) {
                    return;
                }

                PushNotificationHelper.prepareIntent(intent, launchIntent);

                boolean doesVibrate = intent.getBooleanExtra("does_vibrate", false);

                String soundUriString = intent.getStringExtra("notif_sound_uri");
                // An absent sound string gives a null Uri instead of a call to Uri.parse(null).
                Uri soundUri = soundUriString != null ? Uri.parse(soundUriString) : null;

                boolean doesAutoCancel = intent.getBooleanExtra("does_auto_cancel", true);

                AppServices.getPushNotifier().showNotification(context, notifId, smallIconResId, contentTitle, contentText, launchIntent, doesVibrate, soundUri, doesAutoCancel);
            }
        }
    }
}
