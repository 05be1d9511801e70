/*
 * Runnable that shows the win dialog when run. It passes the dismissable flag and dismiss listener
 * captured at construction, and reads the owner's vsComputer flag only at run time.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

class DialogDismissTask
    implements Runnable
{
    final ChessBoardController owner;
    final boolean dismissable;
    final DialogInterface.OnDismissListener listener;

    DialogDismissTask(ChessBoardController owner, boolean dismissable, DialogInterface.OnDismissListener listener)
    {
        this.owner = owner;
        this.dismissable = dismissable;
        this.listener = listener;
    }

    @Override public void run()
    {
        GameOverDialogs.showWinDialog(owner.vsComputer, dismissable, listener);
    }
}
