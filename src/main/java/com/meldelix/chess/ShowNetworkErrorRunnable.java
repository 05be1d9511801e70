/*
 * SettingsLoadCallback.onError posts this runnable when loading the store products fails. It shows
 * an OK dialog with the general error title and the error message, using the NoNetwork dialog key.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class ShowNetworkErrorRunnable implements Runnable
{
    final SettingsLoadCallback listener;
    final String message;

    ShowNetworkErrorRunnable(SettingsLoadCallback settingsLoadCallback, String message)
    {
        this.listener = settingsLoadCallback;
        this.message = message;
    }

    @Override
    public void run()
    {
        //any time we show a simple "ok" dialog, post back to the ui thread
        Context context = listener.fragment.getContext();
		// Fragment.getContext returns null once the fragment is detached; the dialog is then
		// neither built nor shown, and the error is dropped.
		if (context != null)
		{
			WFNewAlertDialogFragment frag = WFNewAlertDialogFragment.
					createOkDialog(context,
							DialogKey.SettingsFragment_NoNetwork.dialogOrdinal(),
							listener.fragment.getString(R.string.error_message_general_title),
							message);
			listener.fragment.showDialog(frag);
		}
    }
}
