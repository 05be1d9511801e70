package com.meldelix.chess;

import android.app.Activity;

/**
 * App-wide screen state: the activity a launch starts with, and a dialog queued for the game list
 * to show on its next resume (shown once, then dropped).
 */
public class ScreenRegistry {
    public static final ScreenRegistry INSTANCE = new ScreenRegistry();

    private BaseDialogFragment pendingDialog;

    public static ScreenRegistry getInstance() {
        return INSTANCE;
    }

    public Class<? extends Activity> getLaunchActivityClass() {
        return ActivityRegistry.getInstance().getMainClass();
    }

    public synchronized boolean hasPendingDialog() {
        return pendingDialog != null;
    }

    public synchronized BaseDialogFragment takePendingDialog() {
        BaseDialogFragment dialog = pendingDialog;
        pendingDialog = null;
        return dialog;
    }
}
