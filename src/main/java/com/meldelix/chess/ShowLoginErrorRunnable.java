/*
 * AchievementLoginListener.onMessage posts this runnable with an error text. If the settings
 * fragment passes its readiness check, the runnable dismisses the achievement login loading dialog
 * and then shows an OK dialog with the general error title and that text. If the check fails,
 * nothing is dismissed or shown.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.settings.ChessSettingsFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowLoginErrorRunnable implements Runnable
{
    final AchievementLoginListener listener;
    final String message;

    ShowLoginErrorRunnable(AchievementLoginListener achievementLoginListener, String message)
    {
        this.listener = achievementLoginListener;
        this.message = message;
    }

    @Override
    public void run()
    {
        // any time we show a simple "ok" dialog, post back to the ui thread
        if (ChessSettingsFragment.isSettingsReadyCheck(listener.fragment))
        {
            // The loading dialog is dismissed first, so it does not stay open behind or after the
            // error dialog.
            listener.fragment.dismissDialogOnUiThread(DialogType.Settings_Achievement_Login_Loading.dialogOrdinal());

            // Despite the variable name, this string is passed as the dialog's title; the button
            // text comes from createOkDialog.
            String okText = listener.fragment.getString(R.string.error_message_general_title);
            listener.fragment.showDialog(WFNewAlertDialogFragment.
                    createOkDialog(
                            listener.fragment.getContext(),
                            DialogKey.UserAccountSettingsFragment_Error.dialogOrdinal(),
                            okText,
                            message));
        }
    }
}
