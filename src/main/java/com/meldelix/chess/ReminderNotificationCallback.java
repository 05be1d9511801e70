/*
 * Callback for the game fetch that ChessNotificationHelper starts for game-specific notifications.
 * It holds every argument of the requested notification. When the game arrives, it posts a
 * big-picture notification with a board preview and a remind-later action. If the fetch fails or
 * yields no game, it falls back to a plain notification. The handled flag lets that fallback fire
 * at most once per callback.
 */
package com.meldelix.chess;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.datamodel.WFPublicGame;

/**
 * RequestCallback used for setting up a reminder notification.
 */
class ReminderNotificationCallback extends RequestCallback<WFPublicGame> {
    /**
     * The helper that created this callback; it is used for the fallback, the remind-later intent
     * and the final post.
     */
    final ChessNotificationHelper notifier;
    final Context context;
    final long notificationId;
    final int smallIconResId;
    final CharSequence title;
    final CharSequence text;
    final Intent launchIntent;
    final boolean vibrate;
    final Uri soundUri;
    final boolean autoCancel;
    final Bitmap largeIcon;
    /**
     * Only the fallback checks and sets this flag; the preview path in onSuccess does not touch
     * it.
     */
    boolean handled = false;
    ReminderNotificationCallback(ChessNotificationHelper notifier,
            Context context, long notificationId, int smallIconResId, 
            CharSequence title, CharSequence text, Intent launchIntent,
            boolean vibrate, Uri soundUri, boolean autoCancel, Bitmap largeIcon) {
        this.notifier = notifier;
        this.context = context;
        this.notificationId = notificationId;
        this.smallIconResId = smallIconResId;
        this.title = title;
        this.text = text;
        this.launchIntent = launchIntent;
        this.vibrate = vibrate;
        this.soundUri = soundUri;
        this.autoCancel = autoCancel;
        this.largeIcon = largeIcon;
    }

    @Override
    public void onProgress(int requestId, 
            int dataTypeId, int status,
            boolean didSucceed, boolean isLast, WFPublicGame game) {
        // A null game in a progress report is treated as a failed fetch.
        if(game == null) {
            onFailure(requestId, null, null);
        }
    }

    @Override
    public void onFailure(int requestId, ApiError errorMsgId, String errorMessage) {
        // Failed to fetch game, show a plain notification
        if(!handled) {
            // The flag is set before posting, so a repeated failure report cannot post a second
            // plain notification.
            handled = true;
            notifier.showNotification(
                    context,
                    (int)notificationId,
                    smallIconResId,
                    title,
                    text,
                    launchIntent,
                    vibrate,
                    soundUri,
                    autoCancel);
        }
    }

    @Override
    public void onSuccess(int requestId, WFPublicGame game) {
        // A success that carries no game also falls back to the plain notification.
        if(game == null) {
            onFailure(requestId, null, null);
            return;
        }

        // Display a notification with a board preview
        Bitmap preview = ((GamePreviewRenderer)ManagerLocator.getGameNavigator()).createPreview(
                new PieceImageCache(ChessApplication.getChessApplication()), game);

        // Center the preview in a bitmap twice as wide
        int w = preview.getWidth();
        int h = preview.getHeight();
        // The canvas is twice as wide as the preview. For example, a 200×200 preview goes onto a
        // 400×200 bitmap.
        int w2=w*2;
        Bitmap composition = Bitmap.createBitmap(w2, h, Bitmap.Config.ARGB_8888);
        // Drawing at x = w/2 leaves equal transparent margins: with w = 200, the preview spans 100
        // to 300 of the 400 pixels.
        new Canvas(composition).drawBitmap(preview, (float)w * .5f, 0, new Paint());
        
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(smallIconResId);
        builder.setLargeIcon(largeIcon);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setWhen(System.currentTimeMillis());
        // Only vibration comes from the defaults. Sound is set only when a URI is given, so a null
        // URI also means no default sound.
        builder.setDefaults(vibrate ? Notification.DEFAULT_VIBRATE : 0);
        if (soundUri != null) {
            builder.setSound(soundUri);
        }
        builder.setAutoCancel(autoCancel);
        // The big picture shows the widened board, and the summary repeats the content text
        // beneath it.
        builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(composition).setSummaryText(text));
        // FLAG_ONE_SHOT lets the tap fire once. The notification id as request code keeps each
        // game's launch intent separate; FLAG_UPDATE_CURRENT replaces extras only for the same id.
        builder.setContentIntent(PendingIntent.getActivity(
                context, (int) notificationId, launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        // The remind-later action carries the same arguments, so the service can recreate this
        // notification. Its pending intent also uses the notification id as its request code.
        builder.addAction(R.drawable.clock, context.getString(R.string.remind_me_later_text), notifier.createRemindLaterIntent(
                context, notificationId, smallIconResId, largeIcon, title, text, launchIntent, vibrate, soundUri, autoCancel));

        // display notification
        notifier.postNotification(context, (int)notificationId, builder.build());
    }
}
