/*
 * Handles the positive button of the upgrade dialog. It opens the migration's internal URI, or a
 * built-in store address when that is empty. If that launch throws, it opens the external URI or a
 * built-in web address instead.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

class MigrationDialogClickListener implements DialogInterface.OnClickListener {
    final MigrationDialogManager migrationManager;
    final Context context;

    MigrationDialogClickListener(MigrationDialogManager migrationManager, Context context) {
        this.migrationManager = migrationManager;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // optString yields an empty string for a missing key, so an absent internalURI takes the
        // default.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((migrationManager.migration.internalUri != null && !TextUtils.isEmpty(migrationManager.migration.internalUri)) ? migrationManager.migration.internalUri : "market://details?id=com.meldelix.chess.googleplay"));

        // No history, multiple task, clear when task reset
        i.addFlags(1208483840);

        // The click is logged before launching, so it is recorded even when no activity opens.
        ServiceLocator.getBda().logEvent("flows", "migration", "upgrade_dialog", "clicked", null, null, null);

        try {
            context.startActivity(i);
        } catch (Exception e) {
            Intent webI = new Intent(Intent.ACTION_VIEW, Uri.parse((migrationManager.migration.externalUri != null && !TextUtils.isEmpty(migrationManager.migration.externalUri)) ? migrationManager.migration.externalUri : "http://link.example/a09R1"));
            context.startActivity(webI);
        }
    }
}
