/*
 * Wraps a dismiss listener for the win dialog: it passes the dismiss on to that listener when
 * there is one, then always logs a cancel event for the win dialog.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

final class WinDialogDismissListener
        implements DialogInterface.OnDismissListener {

    final DialogInterface.OnDismissListener listener;

    WinDialogDismissListener(DialogInterface.OnDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
        ServiceLocator.getAnalytics().logEvent(
                "flows", "game_board", "you_win_dialog", "cancel", "clicked", null, null);
    }
}
