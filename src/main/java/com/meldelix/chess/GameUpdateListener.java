package com.meldelix.chess;

/**
 * Receives game state updates after a subscribe. An update hides loading and refreshes the view.
 * An error shows the message and resets the presenter's current game.
 */
class GameUpdateListener implements ServiceCallback<GameStateModel> {

    final GameViewPresenter owner;
    GameUpdateListener(GameViewPresenter owner) {
        this.owner = owner;
    }


    @Override
    public void onComplete(GameStateModel result) {
        onUpdate(result);
    }

    @Override
    public void onError(ErrorCode error, String message) {
        owner.view.showError(message);
        owner.currentGameId = -1;
        owner.currentGame = null;
    }

    public void onUpdate(GameStateModel result) {
        owner.view.hideLoading();
        owner.view.refreshView();
    }

}
