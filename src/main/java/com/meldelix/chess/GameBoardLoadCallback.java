/*
 * Handles the board half of GameNavigator's two-part load. On success it stores the game as the
 * navigator's currentGame; on failure it clears currentGame and records the error. It reports
 * under the key "gameBoard", which must match the pending key that startLoad registers, or the
 * load never completes.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

class GameBoardLoadCallback extends RequestCallback<WFPublicGame> {
    final GameNavigator navigator;
    final GameLoadListener finalCallback;
    GameBoardLoadCallback(final GameNavigator navigator, final GameLoadListener finalCallback) {
        this.navigator = navigator;
        this.finalCallback = finalCallback;
    }

    @Override
    public void onProgress(int callId, int success, int total, boolean started, boolean finished, WFPublicGame wfPublicGame) {
    }

    @Override
    public void onFailure(int callId, ApiError errorCode, String errorDescription) {
        this.navigator.currentGame = null;
        this.navigator.onLoadPartFailed("gameBoard", errorCode, errorDescription, this.finalCallback);
    }

    @Override
    public void onSuccess(int callId, WFPublicGame wfPublicGame) {
        this.navigator.currentGame = wfPublicGame;
        this.navigator.onLoadPartDone("gameBoard", this.finalCallback);
    }
}
