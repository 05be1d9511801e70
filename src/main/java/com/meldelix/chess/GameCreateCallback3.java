/*
 * Handles the response to a game creation request. The new game is added to the game manager, and
 * the caller's callback is completed with it, after an opponent lookup when the game names an
 * opponent. Creation failures for game-count limits and a bad opponent map to their own error
 * codes and messages, and all other failures fall to the shared mapping in the base class.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class GameCreateCallback3 extends ServiceCallbackBase<WFGame, WFGame>
{
    final GameManager gameManager;

    GameCreateCallback3(GameManager manager, Context c, ServiceCallback callback)
    {
        super(c, callback);
        gameManager = manager;
    }

    @Override
    public void onSuccess(final int timestamp, final WFGame result)
    {
        // check to see if we need to look up this user
        long opponentId = result.getOpponentId();
        // An id of zero or less means there is no opponent to look up, so the game is reported at
        // once.
        if(opponentId > 0)
        {
            // The id list carries just this opponent's id, and the lookup callback completes the
            // caller with the game whether the fetch succeeds or fails.
            ManagerLocator.getUserManager().fetchUsersByIds(new OpponentIdList(this, 1, result), new OpponentLookupCallback(this, result));
        }
        else
        {
            callback.onComplete(result);
        }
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
            // TooManyGames is the creator's own limit, while ServiceTooManyGames below maps to
            // TooManyGamesInvite, the invitee's limit.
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
