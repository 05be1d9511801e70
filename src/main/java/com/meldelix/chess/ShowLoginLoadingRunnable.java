/*
 * AchievementLoginListener.onStart posts this runnable. If the settings fragment is ready, it
 * closes the login loading dialog and opens the Google achievements screen for the listener's
 * activity. If the API turns out not to be connected, it reports an unknown-error text through
 * listener.onMessage, which posts ShowLoginErrorRunnable and tracks login_failed.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.settings.ChessSettingsFragment;

class ShowLoginLoadingRunnable implements Runnable
{
    final AchievementLoginListener listener;

    ShowLoginLoadingRunnable(AchievementLoginListener achievementLoginListener)
    {
        this.listener = achievementLoginListener;
    }

    @Override
    public void run()
    {
        // If the fragment is not ready, neither the dialog dismissal nor the achievements screen
        // happens.
        if (ChessSettingsFragment.isSettingsReady(listener.fragment))
        {
            listener.fragment.dismissDialogOnUiThread(
                    DialogType.Settings_Achievement_Login_Loading.dialogOrdinal());

            // show the achievements if google is connected
            GooglePlusHelper googleConnector = WFApplication.getInstance().getSessionManager();
            // The connection is checked again here, because the login can finish without the API
            // being connected.
            if (googleConnector.isApiConnected())
            {
	            googleConnector.showAchievements(listener.activity);
            }
            else
            {
	            // report an unknown error
	            listener.onMessage(listener.fragment.getString(R.string.error_message_google_attach_failed_unknown_error));
            }
        }
    }
}
