/*
 * Dismiss listener that detaches itself from its dialog on the first dismiss, then passes the
 * event on to an optional delegate.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.content.DialogInterface;

final class ChainedDismissListener
        implements DialogInterface.OnDismissListener {

    final Dialog dialog;
    final DialogInterface.OnDismissListener delegate;

    ChainedDismissListener(Dialog dialog,
                           DialogInterface.OnDismissListener delegate) {
        this.dialog = dialog;
        this.delegate = delegate;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clearing the dialog's listener first means a later dismiss of the same dialog does not
        // call the delegate again.
        dialog.setOnDismissListener(null);
        if (delegate != null) {
            delegate.onDismiss(dialogInterface);
        }
    }
}
