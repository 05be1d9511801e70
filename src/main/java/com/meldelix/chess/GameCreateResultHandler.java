/*
 * Handles the reply to a game-creation request. handleResult adds the game to GameManager, and
 * onSuccess passes it straight to the listener. TooManyGames, ServiceTooManyGames and
 * InvalidOpponent each get their own error code and message; any other failure is handled by the
 * base class.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class GameCreateResultHandler extends ServiceCallbackBase<WFGame, WFGame> {

    final GameManager outer;

    GameCreateResultHandler(GameManager outer, Context context, ServiceCallback listener) {
        super(context, listener);
        this.outer = outer;
    }

    @Override
    public void onSuccess(int requestId, WFGame result) {
        callback.onComplete(result);
    }

    @Override
    public void handleResult(int requestId, WFGame result) {
        outer.addGame(result);
    }

    @Override
    public void onFailure(int requestId, ApiError code, String message) {
        switch(code) {
            case TooManyGames:
                notifyErrorResource(ErrorCode.TooManyGames, StringIds.error_message_game_create_game_count_maximum_reached);
                break;

            // This is the invitee's game limit, reported under TooManyGamesInvite rather than
            // TooManyGames.
            case ServiceTooManyGames:
                notifyErrorResource(ErrorCode.TooManyGamesInvite, StringIds.error_message_game_create_invitee_too_many_games);
                break;

            case InvalidOpponent:
                notifyErrorResource(ErrorCode.InvalidOpponent, StringIds.error_message_game_create_invalid_opponent);
                break;

            default:
                super.onFailure(requestId, code, message);
                break;
        }
    }
}
