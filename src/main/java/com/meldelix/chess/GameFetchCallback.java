/*
 * Wraps a caller's callback for a single game fetch. Each non-null game delivered through
 * onProgress is put in the navigator's gameCache under the requested id before being forwarded.
 * Failure and success are forwarded unchanged, so only games delivered through onProgress are
 * cached. The delegate may be null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFPublicGame;

class GameFetchCallback extends RequestCallback<WFPublicGame> {
    final GameNavigator navigator;
    final long gameId;
    final RequestCallback delegate;

    GameFetchCallback(final GameNavigator navigator, final long gameId, final RequestCallback delegate) {
        this.navigator = navigator;
        this.gameId = gameId;
        this.delegate = delegate;
    }

    @Override
    public void onProgress(int callId, int success, int total, boolean started, boolean finished, WFPublicGame wfPublicGame) {
        // Skipped for null because LruCache.put throws on a null value.
        if (wfPublicGame != null) {
            this.navigator.gameCache.put(this.gameId, wfPublicGame);
        }
        if (this.delegate != null) {
            this.delegate.onProgress(callId, success, total, started, finished, wfPublicGame);
        }
    }

    @Override
    public void onFailure(int callId, ApiError errorCode, String errorDescription) {
        if (this.delegate != null) {
            this.delegate.onFailure(callId, errorCode, errorDescription);
        }
    }

    @Override
    public void onSuccess(int callId, WFPublicGame wfPublicGame) {
        if (this.delegate != null) {
            this.delegate.onSuccess(callId, wfPublicGame);
        }
    }
}
