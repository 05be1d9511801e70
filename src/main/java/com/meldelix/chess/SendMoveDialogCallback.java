package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameFragment;

/**
 * @class SendMoveDialogCallback
 * @brief Used by the SendMoveRunnable to lock the board when the move send failure dialog is confirmed or cancelled
 */
class SendMoveDialogCallback implements AlertResultCallback {

    /**
     * Kept for access to the fragment of the runnable that showed the dialog.
     */
    final SendMoveRunnable owner;

    SendMoveDialogCallback(SendMoveRunnable sendMoveRunnable) {
        this.owner = sendMoveRunnable;
    }

    @Override
    public void onFirstButton(int tag, String viewTag) {
        // lock the interactions on the board
        ChessGameFragment.getBoardController(this.owner.fragment).getSendButton().setClickable(false);
        // The send button and the engine are locked together, so the user can neither resend nor
        // make another move.
        ChessGameFragment.getBoardController(this.owner.fragment).getEngine().setEnabled(false);
    }

    @Override
    public void onSecondButton(int tag, String viewTag) {
        // not used
    }

    @Override
    public void onThirdButton(int tag, String viewTag) {
        // not used
    }

    @Override
    public void onCancelled(int tag) {
        // lock the interactions the same way as when Ok was clicked
        ChessGameFragment.getBoardController(this.owner.fragment).getSendButton().setClickable(false);
        ChessGameFragment.getBoardController(this.owner.fragment).getEngine().setEnabled(false);
    }
}
