package com.meldelix.chess;

class SubmitRunnable implements Runnable {
    SubmitRunnable(SubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Confirms the move without a move event listener.
        listener.board.gameHost.confirmMove((MoveEventListener)null);
    }

    SubmitClickListener listener;
}
