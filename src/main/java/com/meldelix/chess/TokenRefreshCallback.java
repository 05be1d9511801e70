package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGwfToken;

import java.util.ArrayList;
import java.util.List;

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
        List<TokenListener> listeners = new ArrayList<TokenListener>(owner.pendingCallbacks);
        owner.pendingCallbacks.clear();
        owner.refreshing = false;
        for (TokenListener listener : listeners) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onProgress(int n, int all, int l, boolean oe, boolean ve, WFGwfToken wfGwfToken) {
        // doesnt report progress
    }

    /**
     * The token is stored and persisted before listeners are told. The queue is cleared and
     * the flag reset before the listeners are called.
     */
    @Override
    public void onSuccess(int requestId, WFGwfToken result) {
        owner.token = result;
        // save in prefs
        owner.saveToken();

        List<TokenListener> listeners = new ArrayList<TokenListener>(owner.pendingCallbacks);
        owner.pendingCallbacks.clear();
        owner.refreshing = false;
        for (TokenListener listener : listeners) {
            listener.onTokenReceived(result);
        }
    }
}
