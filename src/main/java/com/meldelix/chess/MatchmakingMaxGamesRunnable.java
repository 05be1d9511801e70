/*
 * Reports RandomGameAlreadyPending to a stored callback when run, with the localized message for
 * reaching the matchmaking game limit, fetched through the game manager's context.
 */
package com.meldelix.chess;

class MatchmakingMaxGamesRunnable implements Runnable
{
    final GameManager gameManager;
    final ServiceCallback callback;

    MatchmakingMaxGamesRunnable(GameManager manager, ServiceCallback callback)
    {
        this.gameManager = manager;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.onError(ErrorCode.RandomGameAlreadyPending, gameManager.getContext().getString(StringIds.error_message_game_create_matchmaking_game_count_maximum_reached));
    }
}
