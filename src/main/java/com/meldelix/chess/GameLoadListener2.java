/*
 * Callback for a plain game recovery. Either way it finishes, it clears the presenter's current
 * game id and game, and it hides the spinner on success or shows the message on error.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGame;

class GameLoadListener2 implements ServiceCallback<WFGame> {

    final GameViewPresenter owner;

    GameLoadListener2(GameViewPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(WFGame result) {
        this.onGameLoaded(result);
    }

    public void onGameLoaded(WFGame game) {
        owner.view.hideLoading();
        // Setting the id back to -1 means the next load compares against no game.
        owner.currentGameId = -1;
        owner.currentGame = null;
    }

    @Override
    public void onError(ErrorCode error, String message) {
        owner.view.showError(message);
        owner.currentGameId = -1;
        owner.currentGame = null;
    }
}
