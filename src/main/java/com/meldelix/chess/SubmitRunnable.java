package com.meldelix.chess;

/**
 * Runnable that submits the move through the game host with both arguments null.
 */
class SubmitRunnable implements Runnable {
    SubmitRunnable(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.board.gameHost.submitMove(null, (MoveEventListener)null);
    }

    SubmitClickListener listener;
}
