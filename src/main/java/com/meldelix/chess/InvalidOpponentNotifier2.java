/*
 * Runnable that, when run, reports an InvalidOpponent error to the stored listener, with the
 * invalid-opponent message read through GameManager's context.
 */
package com.meldelix.chess;

class InvalidOpponentNotifier2 implements Runnable {

    final GameManager loader;
    final ServiceCallback listener;

    InvalidOpponentNotifier2(GameManager loader, ServiceCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onError(ErrorCode.InvalidOpponent,
                         loader.getContext().getString(StringIds.error_message_game_create_invalid_opponent));
    }
}
