package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

/**
 * The <code>GameCreateListener</code> is an implementation of
 * <code>ServiceCallback</code> used to manage the UI when creating a new game.
 *
 */
class GameCreateListener implements ServiceCallback {
  final GameCreateCallback5 callback;

  /**
   * Construct a <code>GameCreateListener</code> for the specified callback.
   */
  GameCreateListener(GameCreateCallback5 callback) {
    this.callback = callback;
  }

  @Override
  public void onComplete(Object object) {
    // Any result that is not a WFGame throws ClassCastException here.
    final WFGame game = (WFGame) object;
    onGameCreated(game);
  }


  @Override
  public void onError(ErrorCode errorCode, String message) {
    // Order: log the failure, dismiss the progress dialog shown by GameCreateCallback5, then show
    // the error.
    this.callback.fragment.logErrorEvent(this.callback.user, message);
    this.callback.fragment
            .dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
    this.callback.fragment.showError(
            this.callback.context.getString(StringIds.error_message_general_title),
            message);
  }

  /**
   * When we have the game all created, we will dismiss the progress dialog,
   * then open the game.
   */
  public void onGameCreated(WFGame game) {
    this.callback.fragment.logConfirmEvent(this.callback.user, game);
    this.callback.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
    // The game opens only after the progress dialog has been dismissed.
    ManagerLocator.getGameManager().loadGame(game.getGameId(),
            this.callback.fragment.eventSubscriber);
  }
}
