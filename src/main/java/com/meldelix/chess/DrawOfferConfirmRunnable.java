/*
 * Runnable that sends a draw offer through the game host of the listener that created it.
 */
package com.meldelix.chess;

class DrawOfferConfirmRunnable implements Runnable {
    DrawOfferConfirmRunnable(DrawOfferConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.board.gameHost.sendDrawOffer();
    }

    DrawOfferConfirmClickListener listener;
}
