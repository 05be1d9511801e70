/*
 * When run, tells the stored listener InvalidOpponent with the invalid-self message string, taken
 * from the GameManager context.
 */
package com.meldelix.chess;

class InvalidSelfNotifierCopy implements Runnable {

    final GameManager loader;
    final ServiceCallback listener;

    InvalidSelfNotifierCopy(GameManager loader, ServiceCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onError(ErrorCode.InvalidOpponent,
                         loader.getContext().getString(StringIds.error_message_game_create_opponent_invalid_self));
    }
}
