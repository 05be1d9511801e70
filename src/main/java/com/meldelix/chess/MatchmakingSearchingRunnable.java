/*
 * Reports RandomGameAlreadyPending with the localized "already searching" matchmaking message when
 * run; the error code is the same as in the max-games case, so a callback tells the two apart only
 * by message text.
 */
package com.meldelix.chess;

class MatchmakingSearchingRunnable implements Runnable
{
    final GameManager gameManager;
    final ServiceCallback callback;

    MatchmakingSearchingRunnable(GameManager manager, ServiceCallback callback)
    {
        this.gameManager = manager;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.onError(ErrorCode.RandomGameAlreadyPending, gameManager.getContext().getString(StringIds.error_message_game_create_matchmaking_game_already_searching));
    }
}
