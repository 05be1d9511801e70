/*
 * Handles the reply to a game-creation request. handleResult stores the game in GameManager.
 * onSuccess first looks up the opponent by id through the user manager and only then reaches the
 * listener, through InviteeLookupCallback, which reports the game whether the lookup succeeds or
 * fails. Three creation errors map to specific codes and messages; others go to the base class.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;

class CreateGameCallbackHandler extends ServiceCallbackBase<WFGame, WFGame> {

    final GameManager outer;

    CreateGameCallbackHandler(GameManager outer, Context context, ServiceCallback listener) {
        super(context, listener);
        this.outer = outer;
    }

    @Override
    public void onSuccess(int requestId, WFGame result) {
        // look up the opponent before reporting the created game
        ManagerLocator.getUserManager().getUserById(result.getOpponentId(), new InviteeLookupCallback(this, result));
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

            // The service-side game limit is reported as TooManyGamesInvite with the invitee
            // message, kept apart from the caller's own TooManyGames limit.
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
