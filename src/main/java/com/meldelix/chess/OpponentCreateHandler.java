/*
 * Receives a game-creation reply: handleResult adds the game to GameManager, and onSuccess
 * completes the listener with the same game. Game-limit, invitee-limit and invalid-opponent
 * failures get their own codes and messages; all others go to the base class.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class OpponentCreateHandler extends ServiceCallbackBase<WFGame, WFGame> {

    final GameManager outer;

    OpponentCreateHandler(GameManager outer, Context context, ServiceCallback listener) {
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

            // The invitee's limit, reported as TooManyGamesInvite.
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
