package com.meldelix.chess;

/**
 * Runnable that calls submitMove on the footer controller of the listener that created it.
 */
class PlayerActionRunnable implements Runnable {
    PlayerActionRunnable(PlayerActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.board.submitMove();
    }
    
    PlayerActionClickListener listener;
}
