package com.meldelix.chess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Helper functions to show and cancel notifications.
 */
public class NotificationHelper {

    /**
     * Created eagerly and shared. The field is public and not final, so it can be replaced.
     */
    public static NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Cancel notification
     * @param context		The application context for this android app environment.
     * @param gameId		The id of the notification; without unique notifications all
     * 						notifications are cancelled.
     */
    public void cancelNotification(Context context, int gameId) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With unique notifications off, every notification is posted under id 0, so all of them
        // are cleared instead of one id.
        if (!AnalyticsTracker.getInstance().isEnabled("unique_notifications")) {
            cancelAllNotifications(context);
        } else {
            notificationManager.cancel(gameId);
        }
    }

    /**
     * Cancel all previous notifications showing.
     * @param context		The application context for this android app environment.
     */
    public void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // Failures while cancelling are swallowed, so callers never see an exception.
            notificationManager.cancelAll();
        } catch (Exception e) {
            // failing to cancel is ignored
        }
    }

    /**
     * Builds a notification and shows it to the user.
     * @param context		The application context for this android app environment.
     * @param gameId		The id of the notification.
     * @param iconResId		The icon that is used to represent this notification.
     * @param largeBitmap           The large icon to show for the notification
     * @param title			The title of the notification that will be shown to the user.
     * @param text			The body of the notification that will be shown to the user.
     * @param clickIntent	The intent which will be used when the notification is clicked.
     * @param vibrate     Whether or not to use the default vibration for this notification
     * @param customSoundURI    Optional custom sound URI to play
     * @param autoCancel		If true, the notification is removed when clicked.
     */
    public void showNotificationWithBitmap(Context context, int gameId, int iconResId, Bitmap largeBitmap,
                                           CharSequence title, CharSequence text,
                                           Intent clickIntent, boolean vibrate, Uri customSoundURI, boolean autoCancel) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // oreo + require notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "cwf-notification-channel";
            String name = id;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Creating a channel that already exists does not change its importance, so this can
            // run on every call. The id must match the builder's channel id below.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);

            notificationManager.createNotificationChannel(mChannel);
        }

        // The channel id is ignored below Android O.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cwf-notification-channel");

        builder.setSmallIcon(iconResId);
        builder.setLargeIcon(largeBitmap);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setWhen(System.currentTimeMillis());
        // 0 clears all defaults, so there is no default sound or lights. From Android O the
        // channel settings decide instead.
        builder.setDefaults(vibrate ? Notification.DEFAULT_VIBRATE : 0);
        if (customSoundURI != null) {
            builder.setSound(customSoundURI);
        }
        builder.setAutoCancel(autoCancel);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        // The game id is the request code, so each game gets its own PendingIntent, and only a
        // repeat for the same game replaces the older extras. ONE_SHOT allows a
        // single send.
        PendingIntent contentIntent = PendingIntent.getActivity(context, gameId, clickIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        postNotification(context, gameId, builder.build());

    }

    public void postNotification(Context context, int gameId, Notification notificationObj) {
        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        boolean uniqueNotifications = AnalyticsTracker.getInstance().isEnabled("unique_notifications");
        if (uniqueNotifications == false) {
            // only one notification at a time: clear the others and reuse id 0
            gameId = 0;
            cancelAllNotifications(context);
        }

        try {
            // A SecurityException drops the notification silently.
            notificationManager.notify(gameId, notificationObj);
        } catch (SecurityException e) {
        }
    }

    /**
     * Shows a notification without large icon, vibration, custom sound or auto cancel.
     * @param context		The application context for this android app environment.
     * @param gameId		The id of the notification.
     * @param iconResId		The icon that is used to represent this notification.
     * @param title			The title of the notification that will be shown to the user.
     * @param text			The body of the notification that will be shown to the user.
     * @param clickIntent	The intent which will be used when the notification is clicked.
     */
    public void showSimpleNotification(Context context, int gameId, int iconResId, CharSequence title, CharSequence text, Intent clickIntent) {
        showNotificationWithSound(context, gameId, iconResId, title, text, clickIntent, false, null, false);
    }

    /**
     * Shows a notification without large icon.
     * @param context		The application context for this android app environment.
     * @param gameId		The id of the notification.
     * @param iconResId		The icon that is used to represent this notification.
     * @param title			The title of the notification that will be shown to the user.
     * @param text			The body of the notification that will be shown to the user.
     * @param clickIntent	The intent which will be used when the notification is clicked.
     * @param vibrate     Whether or not to use the default vibration for this notification
     * @param customSoundURI    Optional custom sound URI to play
     * @param autoCancel		If true, the notification is removed when clicked.
     */
    public void showNotificationWithSound(Context context, int gameId, int iconResId, CharSequence title, CharSequence text, Intent clickIntent, boolean vibrate, Uri customSoundURI, boolean autoCancel) {
        showNotificationWithBitmap(context, gameId, iconResId, null, title, text, clickIntent, vibrate, customSoundURI, autoCancel);
    }

}
