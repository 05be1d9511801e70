/*
 * Delivers ErrorCode.InvalidOpponent with the localized invalid-opponent text to the stored
 * callback when run; the string is looked up through the game manager's context at run time.
 */
package com.meldelix.chess;

class InvalidOpponentRunnable implements Runnable
{
    final GameManager gameManager;
    final ServiceCallback callback;

    InvalidOpponentRunnable(GameManager manager, ServiceCallback callback)
    {
        this.gameManager = manager;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.onError(ErrorCode.InvalidOpponent, gameManager.getContext().getString(StringIds.error_message_game_create_invalid_opponent));
    }
}
