/*
 * Shows notifications and builds the PendingIntent behind the remind-me-later action. For a
 * positive id, showNotification first fetches the game with that id. On success it draws the board
 * preview into a picture twice as wide, posts a big-picture notification on a shared channel and
 * attaches the reminder action. A failure, or a missing game, falls back to the plain
 * showNotificationWithSound. The reminder intent carries the notification fields as extras to
 * ChessNotificationService, and notifyReminder feeds such fields back into showNotification.
 */
package com.meldelix.chess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.notifications.ChessNotificationService;
import com.meldelix.wfframework.datamodel.WFPublicGame;

public class NotificationHelper2 extends NotificationHelper {
    /**
     * Single shared helper, created when the class loads; getInstance hands out this one object,
     * typed as the base NotificationHelper.
     */
    public static NotificationHelper instance2 = new NotificationHelper2();

    public static NotificationHelper getInstance() {
        return instance2;
    }

    /**
     * launchIntent must be non-null here, because it is dereferenced; notifSoundUri may be null. The
     * largeIcon parameter is not stored.
     */
    public final PendingIntent createReminderIntent(Context context, long requestId, int smallIconResourceId,
                                               Bitmap largeIcon, CharSequence title, CharSequence message,
                                               Intent launchIntent, boolean vibrate, Uri notifSoundUri,
                                               boolean autoCancelable)
    {
        // Targets ChessNotificationService directly, so a service handles the reminder rather than
        // an activity.
        Intent remindLaterIntent = new Intent(context, ChessNotificationService.class);
        remindLaterIntent.setAction("remind_me_later");
        remindLaterIntent.putExtra("notif_id", requestId);
        remindLaterIntent.putExtra("small_icon_res_id", smallIconResourceId);
        remindLaterIntent.putExtra("content_title", title);
        remindLaterIntent.putExtra("content_text", message);
        // The launch intent is flattened to a URI string with toUri(0), so it can travel as a
        // plain string extra and be parsed back later.
        remindLaterIntent.putExtra("launch_intent", launchIntent.toUri(0));
        remindLaterIntent.putExtra("does_vibrate", vibrate);
        // A missing sound is stored as a null extra, not as text.
        remindLaterIntent.putExtra("notif_sound_uri", notifSoundUri != null ? notifSoundUri.toString() : null);
        remindLaterIntent.putExtra("does_auto_cancel", autoCancelable);
        // The notification id as request code keeps each reminder PendingIntent separate, so
        // FLAG_UPDATE_CURRENT only replaces the extras of a reminder for the same notification.
        int reqCode = (int) requestId;
        // FLAG_IMMUTABLE keeps the receiver from changing the extras; apps targeting Android 12 or
        // later must state mutability on every PendingIntent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The cast keeps only the low 32 bits of the id, so 4294967297 becomes 1 and shares its
        // request code with id 1.
        PendingIntent pendingSetReminderIntent = PendingIntent.getService(context, reqCode, remindLaterIntent, flags);
        return pendingSetReminderIntent;
    }

    public void showNotification(final Context context, final long requestId, final int smallIconResourceId,
                                    final Bitmap largeIconDeprecated, final CharSequence title, final CharSequence message,
                                    final Intent launchIntent, final boolean vibrate, final Uri   notifSoundUri,
                                    final boolean autoCancelable)
    {
        // Only ids above zero are fetched as games; zero and negative ids skip the fetch and go
        // straight to the plain notification.
        if (requestId > 0) {
            AppServices2.getGameCenter().fetchGame(ChessApplication.getChessApplication(), requestId,
                    new ResponseCallback2<WFPublicGame>() {
                        // Set by the first failure, so the fallback notification is posted at most
                        // once, even when onSuccess or onPartial also hand a missing game to
                        // onFailure.
                        public boolean handled = false;

                        @Override
                        public void onFailure(int responseCode, ApiError apiError, String errorMessage)
                        {
                            if (handled) {
                                return;
                            }
                            handled = true;
                            // Uses the id cast to int and drops the large icon, because the plain
                            // path takes none.
                            NotificationHelper2.this.showNotificationWithSound(
                                    context, (int)requestId,
                                    smallIconResourceId,
                                    title, message,
                                    launchIntent, vibrate, notifSoundUri, autoCancelable);
                        }

                        @Override
                        public void onSuccess(int responseCode, WFPublicGame request)
                        {
                            // A success that carries no game is treated as a failure and gives the
                            // plain notification.
                            if (request == null) {
                                onFailure(responseCode, null, null);
                                return;
                            }

                            // The game center must also be a GameNavPreview, or this cast throws
                            // ClassCastException inside the callback.
                            GameNavPreview preview = (GameNavPreview)AppServices2.getGameCenter();
                            PieceBitmapCache bitmapCache = new PieceBitmapCache(ChessApplication.getChessApplication());
                            Bitmap previewBitmap = preview.getPreviewBitmap(bitmapCache, request);
                            int halfWidth = previewBitmap.getWidth();
                            // The canvas is twice as wide as the preview and just as tall.
                            Bitmap combined = Bitmap.createBitmap(2 * halfWidth, previewBitmap.getHeight(),
                                    Bitmap.Config.ARGB_8888);
                            final Canvas canvas = new Canvas(combined);
                            final Paint paint = new Paint();
                            // Drawing at half the preview's width centres it: a 200px preview on a
                            // 400px canvas starts at x 100 and leaves 100px free on each side.
                            canvas.drawBitmap(previewBitmap, previewBitmap.getWidth() * 0.5f, 0, paint);

                            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                            final String channelId = "cwf-notification-channel";
                            // Channels exist only from Android 8.0 (API 26). The channel id is
                            // also its visible name, and creating it again with the same id on
                            // each notification does not fail.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel channel = new NotificationChannel(channelId, channelId,
                                        NotificationManager.IMPORTANCE_DEFAULT);
                                channel.enableLights(true);
                                channel.setShowBadge(true);
                                notificationManager.createNotificationChannel(channel);
                            }
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(context, channelId);
                            mBuilder.setSmallIcon(smallIconResourceId);
                            mBuilder.setLargeIcon(largeIconDeprecated);
                            mBuilder.setContentTitle(title);
                            mBuilder.setContentText(message);
                            mBuilder.setTicker(message);
                            mBuilder.setWhen(System.currentTimeMillis());
                            // Only vibration comes from the system defaults; sound is set by
                            // setSound below, and lights come only from the channel on Android 8.0
                            // and later.
                            int defaults = 0;
                            if (vibrate)
                                defaults |= Notification.DEFAULT_VIBRATE;
                            mBuilder.setDefaults(defaults);
                            if (notifSoundUri != null) {
                                mBuilder.setSound(notifSoundUri);
                         }
                            mBuilder.setAutoCancel(autoCancelable);
                            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                            // The expanded view shows the combined preview with the message as its
                            // summary, while the collapsed view uses the title and text set above.
                            mBuilder.setStyle(bigPictureStyle.bigPicture(combined).setSummaryText(message));
                            // One-shot, and the notification id as request code keeps the launch
                            // intent of each game separate from the others.
                            final int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                            mBuilder.setContentIntent(PendingIntent.getActivity(context, (int) requestId, launchIntent, flags));
                            // The action's PendingIntent comes from createReminderIntent with the
                            // same fields, so the service gets what it needs to show this
                            // notification again.
                            mBuilder.addAction(R.drawable.clock, context.getString(R.string.remind_me_later_text),
                                    createReminderAction(NotificationHelper2.this, context, requestId, smallIconResourceId,
                                            largeIconDeprecated, title, message, launchIntent,
                                            vibrate, notifSoundUri, autoCancelable));

                            // Posted under the id cast to int, the same value used as the request
                            // code of both PendingIntents.
                            NotificationHelper2.this.postNotification(context, (int) requestId, mBuilder.build());
                        }

                        @Override
                        public void onPartial(int responseCode, int listCount, int pageIndex, boolean isLoading,
                                              boolean hasFinished, WFPublicGame request)
                        {
                            // A partial result without a game counts as a failure; a partial
                            // result that has one is ignored here.
                            if (request == null) {
                                onFailure(responseCode, null, null);
                            }
                        }
                    });
        } else {
            // Plain path, with no fetch, no preview and no reminder action.
            showNotificationWithSound(context, (int)requestId, smallIconResourceId, title, message,
                    launchIntent, vibrate, notifSoundUri, autoCancelable);
        }
    }

    /**
     * Static forwarder that calls createReminderIntent on the given helper with every argument
     * unchanged.
     */
    public static PendingIntent createReminderAction(NotificationHelper2 notificationHelper, Context context,
                                                      long requestId, int smallIconResourceId, Bitmap largeIcon,
                                                      CharSequence title, CharSequence message, Intent launchIntent,
                                                      boolean vibrate, android.net.Uri notifSoundUri,
                                                      boolean autoCancelable)
    {
        return notificationHelper.createReminderIntent(context, requestId, smallIconResourceId,
                largeIcon, title, message, launchIntent, vibrate, notifSoundUri, autoCancelable);
    }

    public void notifyReminder(Context context, long notificationId, int smallIconId,
                               CharSequence contentTitle, CharSequence contentText,
                               Intent launchIntent, boolean vibrate, Uri notifSoundUri,
                               boolean autoCancelable)
    {
        // No large icon is passed. Because this goes through showNotification, a positive id
        // fetches the game again and rebuilds the preview picture.
        Bitmap largeIcon = null;
        showNotification(context, notificationId, smallIconId, largeIcon, contentTitle, contentText, launchIntent,
                vibrate, notifSoundUri, autoCancelable);
    }
}
