/*
 * Wraps a caller's callback for a fetch of the public games played against one opponent. Each list
 * delivered through onProgress is stored in the navigator's gamesListCache under that opponent's
 * id before being forwarded. Failure and success are forwarded unchanged, and the delegate may be
 * null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

import java.util.List;

class GameListFetchCallback extends RequestCallback<List<WFPublicGame>> {
    final GameNavigator navigator;
    final long userId;
    final RequestCallback delegate;
    GameListFetchCallback(final GameNavigator navigator, final long userId, final RequestCallback delegate) {
        this.navigator = navigator;
        this.userId = userId;
        this.delegate = delegate;
    }

    @Override
    public void onProgress(int callId, int success, int total, boolean started, boolean finished, List<WFPublicGame> wfPublicGameList) {
        // Keyed by the same opponent id that getGamesList looks up, so the next request for that
        // opponent is answered from the cache.
        this.navigator.gamesListCache.put(this.userId, wfPublicGameList);
        if (this.delegate != null) {
            this.delegate.onProgress(callId, success, total, started, finished, wfPublicGameList);
        }
    }

    @Override
    public void onFailure(int callId, ApiError errorCode, String errorDescription) {
        if (this.delegate != null) {
            this.delegate.onFailure(callId, errorCode, errorDescription);
        }
    }

    @Override
    public void onSuccess(int callId, List<WFPublicGame> wfPublicGameList) {
        if (this.delegate != null) {
            this.delegate.onSuccess(callId, wfPublicGameList);
        }
    }
}
