/*
 * Handles the result of a leaderboard game-creation request started by CreateGameListener,
 * reaching the fragment and context through that listener. On success it logs a "confirm" event,
 * closes the "creating" message dialog and asks the game center to make the new game current, with
 * the fragment's gameCreateCallback handling the next step. On failure it logs an "error" event
 * with the error text, closes the same dialog and shows a general error dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

/** Used to create a game and return the result. */
public class CreateGameCallback implements ResultCallback<WFGame> {
  public final CreateGameListener listener;

  public CreateGameCallback(CreateGameListener listener) {
    this.listener = listener;
  }

  @Override
  public void onComplete(WFGame game) {
    AnalyticsTracker.getInstance().logEventWithFlag(
        "flows",
        "game_creation",
        "leaderboard",
        "confirm",
        listener.fragment.getGameCreateSource(),
        Long.toString(listener.fragment.opponentId),
        Long.toString(game.getGameId()),
        true);

    // This key matches the non-cancelable message dialog shown in onPositiveClicked, so the
    // progress message closes before moving on.
    listener.fragment.dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
    ServiceRegistry.getGameCenter().makeGameCurrent(game.getGameId(),
        listener.fragment.gameCreateCallback);
  }

  @Override
  public void onError(ServiceErrorCode errorType, String errorString) {
    AnalyticsTracker.getInstance().logEventWithFlag(
        "flows",
        "game_creation",
        "leaderboard",
        "error",
        errorString,
        Long.toString(listener.fragment.opponentId),
        null,
        true);

    listener.fragment.dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
    listener.fragment.showError(
        listener.context.getString(R.string.error_message_general_title),
        errorString);
  }
}
