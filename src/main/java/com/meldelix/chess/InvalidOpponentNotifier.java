/*
 * Runnable that, when run, reports ErrorCode.InvalidOpponent to its callback with a localized
 * message read through the owner's context. The callback must be non-null, since it is called
 * without a check.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;

class InvalidOpponentNotifier implements Runnable {
  final GameManager owner;
  final ServiceCallback callback;

  InvalidOpponentNotifier(GameManager owner, ServiceCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.onError(ErrorCode.InvalidOpponent, this.owner.getContext().getString(R.string.error_message_game_create_invalid_opponent));
  }
}
