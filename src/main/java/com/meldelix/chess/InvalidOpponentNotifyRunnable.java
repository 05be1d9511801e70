/*
 * Reports an invalid-opponent error to a stored callback when run, taking the localized message
 * from the game manager's context at that moment.
 */
package com.meldelix.chess;

class InvalidOpponentNotifyRunnable implements Runnable
{
    final GameManager gameManager;
    final ServiceCallback callback;

    InvalidOpponentNotifyRunnable(GameManager manager, ServiceCallback callback)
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
