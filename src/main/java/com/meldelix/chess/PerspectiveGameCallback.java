/*
 * Sits between GameNavigator's load and the caller's listener. On success it sets the game's
 * perspective to the stored user id before forwarding; failures are forwarded unchanged. The
 * delegate may be null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.List;

class PerspectiveGameCallback implements GameLoadListener {
    final GameNavigator navigator;
    final long perspective;
    final GameLoadListener delegate;

    PerspectiveGameCallback(final GameNavigator navigator, final long userId, final GameLoadListener finalCallback) {
        this.navigator = navigator;
        this.perspective = userId;
        this.delegate = finalCallback;
    }

    @Override
    public void onGameLoaded(WFPublicGame wfPublicGame) {
        wfPublicGame.setPerspective(this.perspective);
        if (this.delegate != null) {
            this.delegate.onGameLoaded(wfPublicGame);
        }
    }

    @Override
    public void onLoadFailed(List<ApiError> list, List<String> list1) {
        if (this.delegate != null) {
            this.delegate.onLoadFailed(list, list1);
        }
    }
}
