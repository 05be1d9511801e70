package com.meldelix.chess;

import android.content.DialogInterface;

class DismissListener
    implements DialogInterface.OnDismissListener
{
    // Notifies the board view listener when a dialog is dismissed.

    final ChessBoardController owner;

    DismissListener(ChessBoardController owner)
    {
        this.owner = owner;
    }

    /**
     * The listener is looked up at dismiss time; if it is null, dismissing does nothing.
     */
    @Override public void onDismiss(DialogInterface dialog)
    {
        BoardViewListener boardViewListener = owner.boardView.getBoardViewListener();
        if (boardViewListener != null)
        {
            boardViewListener.onEnd();
        }
    }
}
