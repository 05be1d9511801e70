package com.meldelix.chess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's notifier: shows and cancels notifications on the notification channel of
 * NotificationHelper. ChessNotificationHelper extends it with game previews and "remind me later".
 */
public class BaseNotifier extends NotificationHelper {
    private static final BaseNotifier INSTANCE = new BaseNotifier();

    public static BaseNotifier getInstance() {
        return INSTANCE;
    }

    public void showNotification(Context context, int notifId, int iconResId, CharSequence title, CharSequence text,
                                 Intent clickIntent, boolean vibrate, Uri customSoundURI, boolean autoCancel) {
        showNotificationWithSound(context, notifId, iconResId, title, text, clickIntent, vibrate, customSoundURI, autoCancel);
    }
}
