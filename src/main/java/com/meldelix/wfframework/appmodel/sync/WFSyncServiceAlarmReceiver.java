/*
 * Turns a fired background alarm into a sync job for WFSyncService, passing on the alarm's
 * PollType, which defaults to Background when the extra is missing.
 */
package com.meldelix.wfframework.appmodel.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.chess.AppServices2;

public class WFSyncServiceAlarmReceiver extends BroadcastReceiver {

    public WFSyncService.PollType pollType;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String type = intent.getStringExtra("PollType");

        // An unknown type name throws from valueOf before anything is queued.
        pollType = type == null ? WFSyncService.PollType.Background : WFSyncService.PollType.valueOf(type);
        final Context ctx = context;
        // No job is queued for a logged-out user, though the alarm keeps firing.
        if (AppServices2.getUserManager().isLoggedIn()) {
            Intent i = new Intent(Intent.ACTION_SYNC, null, ctx, WFSyncService.class);
            i.putExtra("PollType", pollType.toString());
            WFSyncService.enqueueSync(context, i);
        }
    }
}
