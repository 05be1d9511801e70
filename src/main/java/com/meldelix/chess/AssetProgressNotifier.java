/*
 * Mirrors patch download progress in a single ongoing notification that the user cannot dismiss.
 * The progress callbacks rebuild the notification and post it again under one fixed id, so each
 * update replaces the one before it. The finish callback cancels that same id whatever networkDown
 * says.
 */
package com.meldelix.chess;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.meldelix.chess.app.ChessApplication;

/**
 * Purpose: Displays the progress of a patch in the notification bar.
 */
 public class AssetProgressNotifier implements PatchObserver {

    private static final int ASSET_DOWNLOAD_NOTIFICATION_ID = 0x01F4;

    @Override
    public void onProgress(int bytesTransferred, long totalSize) {
        // Only the first progress report, with zero bytes, posts a 0% notification. Later byte
        // counts are ignored, because onPercentComplete drives the updates.
        if (bytesTransferred == 0) {
            showProgressNotification(0);
        }
    }

    @Override
    public void onPercentComplete(int percentComplete) {
        showProgressNotification(percentComplete);
    }

    private static void showProgressNotification(int percentComplete ) {

        long when = System.currentTimeMillis();
        Context context = ChessApplication.getInstance();
        // use a custom view to get the progress into the notification bar.
        RemoteViews contentView;

        contentView  = new RemoteViews(context.getPackageName(), LayoutResources.asset_manager_progress_notification);
        // The bar's maximum is 100, so percentComplete is expected in 0..100; for example, 50
        // draws a half-filled bar.
        contentView.setProgressBar(ViewIds2.asset_manager_progress_notification_progress, 100, percentComplete, false);
        contentView.setTextViewText(ViewIds2.asset_manager_progress_notification_text, context.getString(StringIds.patcher_game_files_updating));
        contentView.setImageViewResource(ViewIds2.asset_manager_progress_notification_icon, DrawableResources.notification_icon);

        // Tapping the notification opens the game list activity that ActivityRegistry supplies.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActivityRegistry.getInstance().getGameListClass()), 0);
        // Ticker text is set only for the 0% post, so the status text scrolls once at the start
        // and not on every update.
        String tickerText = percentComplete == 0 ? context.getString(StringIds.patcher_game_files_updating) : null;
        @SuppressWarnings("deprecation")
        Notification notification = new Notification(DrawableResources.notification_icon, tickerText, when);
        notification.contentView = contentView;
        // NO_CLEAR and ONGOING_EVENT stop the user from clearing the notification; it stays until
        // onPatchFinished cancels it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = contentIntent;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(ASSET_DOWNLOAD_NOTIFICATION_ID, notification);
    }



    @Override
    public void onPatchStarted() {

    }

    @Override
    public void onPatchFinished(boolean networkDown) {
        NotificationManager nm = (NotificationManager) ChessApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(ASSET_DOWNLOAD_NOTIFICATION_ID);
    }
}
