/*
 * Runnable that declines the draw through the game host, reaching it via the listener's board.
 */
package com.meldelix.chess;

class DrawAcceptCancelRunnable implements Runnable {

    DrawAcceptCancelRunnable(DrawAcceptCancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.board.gameHost.declineDraw();
    }

    DrawAcceptCancelClickListener listener;
}
