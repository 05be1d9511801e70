/*
 * Shows progress events as a single ongoing system notification with id 500. onProgress, and
 * onTimeUpdate when there are assets, post it or replace it, while onEnabledChanged removes it.
 * Each post builds a custom layout with a progress bar, text and icon. Tapping the notification
 * opens the registered game-list screen.
 */
package com.meldelix.chess;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.meldelix.wfframework.R;

public class ProgressNotifier implements GameEventListener
{
    @Override
    public void onProgress(final int percentComplete) {
        showProgressNotification(percentComplete);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onEnabledChanged(final boolean newState) {
        ((NotificationManager) WFApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(500);
    }

    @Override
    public void onTimeUpdate(final int totalAssets, final long estimatedSecondsRemaining) {
        // Posts the notification at 0 percent only when there are assets to process; the time
        // estimate itself is not shown.
        if (totalAssets > 0) {
            showProgressNotification(0);
        }
    }

    public static void showProgressNotification(final int percentComplete) {
        final long when = System.currentTimeMillis();
        final Context context = WFApplication.getInstance();
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.asset_manager_progress_notification);
        // The maximum is fixed at 100, so percentComplete is treated as a percentage, and false
        // keeps the bar determinate.
        contentView.setProgressBar(R.id.asset_manager_progress_notification_progress, 100, percentComplete, false);
        contentView.setTextViewText(R.id.asset_manager_progress_notification_text, context.getString(R.string.patcher_game_files_updating));
        contentView.setImageViewResource(R.id.asset_manager_progress_notification_icon, R.drawable.notification_icon);
        // Relies on ActivityRegistry having a GameList class registered before the first post.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActivityRegistry.getInstance().getGameListClass()), 0);
        String tickerText = null;
        // Ticker text is set only at 0 percent, so the first post announces itself and later
        // updates at other percentages arrive silently.
        if (percentComplete == 0) {
            tickerText = context.getString(R.string.patcher_game_files_updating);
        }
        final Notification notification = new Notification(R.drawable.notification_icon, tickerText, when);
        notification.contentView = contentView;
        // Keeps any existing flags and adds no-clear and ongoing, so the user cannot dismiss the
        // notification; only a cancel of id 500 removes it.
        notification.flags = Notification.FLAG_NO_CLEAR | notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.contentIntent = contentIntent;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(500, notification);
    }
}
