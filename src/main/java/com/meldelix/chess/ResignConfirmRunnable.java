package com.meldelix.chess;

/**
 * Runnable that sends the resignation through the game host of its creating listener.
 */
class ResignConfirmRunnable implements Runnable {
    ResignConfirmRunnable(ResignConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.board.gameHost.sendResign();
    }

    ResignConfirmClickListener listener;
}
