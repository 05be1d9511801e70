/*
 * Runnable that declines the game invite through the game host of its creating listener.
 */
package com.meldelix.chess;

class InviteDeclineRunnable implements Runnable {
    InviteDeclineRunnable(InviteDeclineClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        listener.board.gameHost.declineGame();
    }

    InviteDeclineClickListener listener;

}
