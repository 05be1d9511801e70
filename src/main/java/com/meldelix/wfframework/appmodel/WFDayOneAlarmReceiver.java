package com.meldelix.wfframework.appmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.WFApplication;

/**
 * The Day One Notification Alarm BroadcastReceiver
 */
public class WFDayOneAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra("meldelixGameAlarmExpired");
        // The boot broadcast (which re-arms the alarm) and intents whose extra matches this app's
        // API key, ignoring case, are passed on. Any other missing or empty extra is dropped.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || (!TextUtils.isEmpty(extra) && extra.equalsIgnoreCase(WFApplication.getAppDisplayNameFor(context)))) {
            AppServices2.getGameManager().handleAlarmIntent(intent);
        }
    }
}
