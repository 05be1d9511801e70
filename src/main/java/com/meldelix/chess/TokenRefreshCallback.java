package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGwfToken;

class TokenRefreshCallback extends RequestCallback<WFGwfToken> {
    final TokenStore owner;
    TokenRefreshCallback(TokenStore owner) {
        this.owner = owner;
    }

    /**
     * Every queued listener gets the error, and the old token stays. The queue is cleared and the
     * flag reset so the next request fetches again.
     */
    @Override
    public void onFailure(int requestId, ApiError code, String message) {
        for (TokenListener listener : owner.pendingCallbacks) {
            listener.onError(code, message);
        }
        owner.pendingCallbacks.clear();
        owner.refreshing = false;
    }

    @Override
    public void onProgress(int n, int all, int l, boolean oe, boolean ve, WFGwfToken wfGwfToken) {
        // doesnt report progress
    }

    /**
     * The token is stored and persisted before listeners are told. Then the queue is cleared and
     * the flag reset.
     */
    @Override
    public void onSuccess(int requestId, WFGwfToken result) {
        owner.token = result;
        // save in prefs
        owner.saveToken();

        for (TokenListener listener : owner.pendingCallbacks) {
            listener.onTokenReceived(owner.token);
        }
        owner.pendingCallbacks.clear();
        owner.refreshing = false;
    }
}
