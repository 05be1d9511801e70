/*
 * On dialog cancel, asks the owning controller to show its game-over dialog, passing true and no
 * listener.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener
{
    final ChessBoardController owner;

    CancelTaskListener(ChessBoardController owner)
    {
        this.owner = owner;
    }

    @Override public void onCancel(DialogInterface dialog)
    {
        owner.showGameOverDialog(true, null);
    }
}
