/*
 * Reports UserNotFound to a stored callback when run, using the localized user-not-found message
 * resolved through the game manager's context at run time.
 */
package com.meldelix.chess;

class UserNotFoundRunnable implements Runnable
{
    final GameManager gameManager;
    final ServiceCallback callback;

    UserNotFoundRunnable(GameManager manager, ServiceCallback callback)
    {
        this.gameManager = manager;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.onError(ErrorCode.UserNotFound, gameManager.getContext().getString(StringIds.error_message_game_create_user_not_found_message));
    }
}
