/*
 * When run, removes the listener's game through the adapter's controller, using the game id read
 * at that moment.
 */
package com.meldelix.chess;

class GameRemoveRunnable implements Runnable {
    final GameDeleteListener listener;

    GameRemoveRunnable(GameDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.adapter.controller.removeGame(this.listener.game.getGameId());
    }
}
