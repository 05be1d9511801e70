/*
 * Handles the response to a game request. The returned game is stored in the game manager and
 * passed straight to the caller's callback, with no opponent lookup. Failures are mapped the same
 * way as for game creation: game-count limits on either side and an invalid opponent get specific
 * messages, and anything else goes to the base class mapping.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class GameRequestCallback extends ServiceCallbackBase<WFGame, WFGame>
{
    final GameManager gameManager;

    GameRequestCallback(GameManager manager, Context c, ServiceCallback callback)
    {
        super(c, callback);
        gameManager = manager;
    }

    @Override
    public void onSuccess(final int timestamp, final WFGame result)
    {
        // The callback is called without a null check, so one must be supplied.
        callback.onComplete(result);
    }

    @Override
    public void handleResult(final int timestamp, final WFGame result)
    {
        gameManager.addGame(result);
    }

    @Override
    public void onFailure(final int timestamp, final ApiError errorCode, final String errorMessage)
    {
        switch(errorCode)
        {
            case TooManyGames:
            {
                notifyErrorResource(ErrorCode.TooManyGames, StringIds.error_message_game_create_game_count_maximum_reached);
                break;
            }
            case ServiceTooManyGames:
            {
                notifyErrorResource(ErrorCode.TooManyGamesInvite, StringIds.error_message_game_create_invitee_too_many_games);
                break;
            }
            case InvalidOpponent:
            {
                notifyErrorResource(ErrorCode.InvalidOpponent, StringIds.error_message_game_create_invalid_opponent);
                break;
            }
            default:
            {
                super.onFailure(timestamp, errorCode, errorMessage);
            }
        }
    }
}
