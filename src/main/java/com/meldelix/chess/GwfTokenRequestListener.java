package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFGwfToken;

/**
 * Ends MeldelixApiClient's one game-token request: frees the request flag and, once the token is
 * there, runs the callbacks that waited for it. Failures other than a missing connection are
 * reported.
 */
class GwfTokenRequestListener implements TokenListener {
    private final MeldelixApiClient client;

    GwfTokenRequestListener(MeldelixApiClient client) {
        this.client = client;
    }

    @Override
    public void onTokenReceived(WFGwfToken token) {
        client.tokenRequested.set(false);
        client.runPendingCallbacks();
    }

    @Override
    public void onError(ApiError code, String errorString) {
        if (code != ApiError.NoConnection) {
            ErrorReporter.getInstance().report(new Exception("gwf_token failure: " + errorString));
        }
        client.tokenRequested.set(false);
    }
}
