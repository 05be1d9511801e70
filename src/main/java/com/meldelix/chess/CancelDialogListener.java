/*
 * When a dialog is cancelled, opens the draw dialog with the owner's vsComputer flag and no
 * dismiss listener.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener
{
    final ChessBoardController owner;

    CancelDialogListener(ChessBoardController owner)
    {
        this.owner = owner;
    }

    @Override public void onCancel(DialogInterface dialog)
    {
        GameOverDialogs.showDrawDialog(owner.vsComputer, null);
    }
}
