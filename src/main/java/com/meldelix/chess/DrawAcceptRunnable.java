/*
 * Runnable that accepts the draw through the game host reached via its creating listener.
 */
package com.meldelix.chess;

class DrawAcceptRunnable implements Runnable {

    DrawAcceptRunnable(DrawAcceptClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.board.gameHost.acceptDraw();
    }

    DrawAcceptClickListener listener;
}
