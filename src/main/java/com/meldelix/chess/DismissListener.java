/*
 * Dialog dismiss listener that forwards each dismissal to whatever listener the controller's board
 * view holds at that moment.
 */
package com.meldelix.chess;

import android.content.DialogInterface;

import com.meldelix.chess.ui.game.view.BoardView.BoardViewListener;

class DismissListener
    implements DialogInterface.OnDismissListener
{
    // Notifies the board view listener when a dialog is dismissed.

    final ChessBoardController owner;

    DismissListener(ChessBoardController owner)
    {
        this.owner = owner;
    }

    @Override public void onDismiss(DialogInterface dialog)
    {
        // The listener is looked up on every dismissal rather than stored, and nothing happens
        // while none is set.
        BoardViewListener boardViewListener = owner.boardView.getBoardViewListener();
        if (boardViewListener != null)
        {
            boardViewListener.onDialogDismissed();
        }
    }
}
