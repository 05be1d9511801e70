/*
 * Callback for a recovery that should go on to live updates. On success it asks the game manager
 * to load the game by id, using the presenter's update listener. On error it shows the message and
 * resets the current game.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

class GameSubscribeListener implements ServiceCallback<WFGame> {

    final GameViewPresenter owner;

    GameSubscribeListener(GameViewPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(WFGame result) {
        subscribeToGame(result);
    }

    public void subscribeToGame(WFGame gameModel) {
        // Later results go to GameUpdateListener, which hides the spinner and refreshes the view.
        ManagerLocator.getGameManager().loadGame(gameModel.getGameId(), owner.gameUpdateListener);
    }

    @Override
    public void onError(ErrorCode error, String message) {
        owner.view.showError(message);
        owner.currentGameId = -1;
        owner.currentGame = null;
    }
}
