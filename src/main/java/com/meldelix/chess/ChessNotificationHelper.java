/*
 * Notification front end that splits work by id. A positive id is treated as a game id: the game
 * is fetched, and ReminderNotificationCallback builds a board-preview notification with a
 * remind-later action. Zero or negative ids go straight to a plain notification.
 * createRemindLaterIntent packs the notification's arguments, except the large icon, into a
 * service intent so the notification can be shown again later.
 */
package com.meldelix.chess;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.notifications.ChessNotificationService;

/**
 * Class for displaying notifications to the user.
 */
public class ChessNotificationHelper extends BaseNotifier {
    /**
     * A single instance is created eagerly and shared through getSharedInstance. It is typed as
     * BaseNotifier, so callers see only the base API.
     */
    private static BaseNotifier sharedInstance = new ChessNotificationHelper();
    public static BaseNotifier getSharedInstance() {
        return sharedInstance;
    }

    /**
     * Overload with no large icon. It still goes through the id split in
     * showNotificationWithBitmap.
     */
    public void showNotification(
            Context context, long notifId, int smallIconResId, CharSequence contentTitle,
            CharSequence contentText, Intent launchIntent, boolean doesVibrate,
            Uri notifSoundUri, boolean doesAutoCancel) {
        showNotificationWithBitmap(
                context, notifId, smallIconResId, null, contentTitle, contentText, launchIntent,
                doesVibrate, notifSoundUri,
                doesAutoCancel);
    }

    public void showNotificationWithBitmap(final Context context, final long notifId, final int smallIconResId, Bitmap largeIcon, final CharSequence contentTitle,
            final CharSequence contentText, final Intent launchIntent, final boolean doesVibrate, final Uri notifSoundUri,
            final boolean doesAutoCancel) {

        // For game ids nothing is posted during this call. The notification comes later from the
        // fetch callback.
        if (notifId > 0) { // Game-specific
            ManagerLocator.getGameNavigator().fetchGame(
                ChessApplication.getChessApplication(),
                notifId, // Game ID
                new ReminderNotificationCallback(
                    this, context, notifId, smallIconResId, contentTitle, contentText, 
                    launchIntent, doesVibrate, notifSoundUri, doesAutoCancel, largeIcon
                    ));
        } else { // General notification
            // General notifications are shown at once, with no game lookup.
            showNotification(context, (int)notifId, smallIconResId, contentTitle, contentText,
                    launchIntent, doesVibrate, notifSoundUri, doesAutoCancel);
        }

    }

    /**
     * Builds the tap target for the remind-later action. It is a service intent with action
     * remind_me_later that carries the title, text, small icon id, flags, sound and launch intent,
     * so the service can rebuild the notification. The large icon is not carried.
     */
    final PendingIntent createRemindLaterIntent(
            Context context, long notifId, int smallIconResId, Bitmap largeIcon,
            CharSequence contentTitle, CharSequence contentText,
            Intent launchIntent, boolean doesVibrate, Uri notifSoundUri,
            boolean doesAutoCancel) {

        Intent remindLaterIntent = new Intent(context, ChessNotificationService.class);
        remindLaterIntent.setAction("remind_me_later");
        remindLaterIntent.putExtra("notif_id", notifId);
        remindLaterIntent.putExtra("small_icon_res_id", smallIconResId);
        remindLaterIntent.putExtra("content_title", contentTitle);
        remindLaterIntent.putExtra("content_text", contentText);
        // The launch intent travels as its toUri(0) string and is rebuilt on the other side by
        // parsing that string.
        remindLaterIntent.putExtra("launch_intent", launchIntent.toUri(0));
        remindLaterIntent.putExtra("does_vibrate", doesVibrate);
        // A missing sound is stored as a null extra rather than as text.
        remindLaterIntent.putExtra("notif_sound_uri", notifSoundUri == null ? null : notifSoundUri.toString());
        remindLaterIntent.putExtra("does_auto_cancel", doesAutoCancel);
        
        // Extras do not count when matching PendingIntents, so the notification id serves as the
        // request code; FLAG_UPDATE_CURRENT only overwrites extras for the same notification.
        PendingIntent pendingIntent = PendingIntent.getService(context, (int) notifId, remindLaterIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }
}
