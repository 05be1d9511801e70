package com.meldelix.chess;

import android.app.Activity;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.settings.ChessSettingsFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * AchievementLoginListener - Called on Google login start, failure and finish and manages the following:
 * loading dialog
 * error dialog
 * connecting to and displaying google achievements UI
 */
public class AchievementLoginListener implements StatusListener
{
    final ChessSettingsFragment fragment;
    /**
     * This activity is the one the achievements screen is opened from.
     */
    final Activity activity;

    public AchievementLoginListener(ChessSettingsFragment chessSettingsFragment, Activity activity)
    {
        this.fragment = chessSettingsFragment;
        this.activity = activity;
    }

    /**
     * Dismisses the loading dialog and opens achievements on the UI thread. The tracked event here
     * is "login_finished".
     */
    @Override
    public void onStart()
    {
    	// hide loading and jump into google UI
        ThreadUtils.runOnUiThreadImmediate(new ShowLoginLoadingRunnable(this));

        // track the login finish
        ServiceLocator.getTracker().trackEvent("flows", "settings",
                "achievements", "google_login", "login_finished", null, null);
    }

    /**
     * The progress dialog appears only when the readiness flag is set. "login_started" is tracked
     * either way.
     */
    @Override
    public void onFinish()
    {
        // start the loading UI
        if (fragment.created)
        {
            String loadingText = fragment.getString(R.string.general_loading);
            // Both runnables later dismiss the dialog by this Settings_Achievement_Login_Loading
            // id.
            fragment.showDialog(
                    WFNewAlertDialogFragment.createProgressDialog(
                            fragment.getContext(),
                            DialogType.Settings_Achievement_Login_Loading.dialogOrdinal(),
                            loadingText));
        }
        ServiceLocator.getTracker().trackEvent("flows", "settings",
                "achievements", "google_login", "login_started", null, null);
    }

    /**
     * Shows the failure text in an OK dialog on the UI thread and tracks "login_failed".
     * ShowLoginLoadingRunnable also calls this when the API is not connected.
     */
    @Override
    public void onMessage(String message)
    {
        ThreadUtils.runOnUiThreadImmediate(new ShowLoginErrorRunnable(this, message));
        ServiceLocator.getTracker().trackEvent("flows", "settings",
                "achievements", "google_login", "login_failed", null, null);
    }
}
