/*
 * Per-request callback for the DELETE calls in deleteRequests; it ignores each response and leaves
 * completion handling to DeleteBatchCallback.
 */
package com.meldelix.chess;

import com.facebook.Request;
import com.facebook.Response;

class IgnoreResponseCallback implements Request.Callback {
    final AppRequestsManager owner;

    IgnoreResponseCallback(AppRequestsManager owner) {
        this.owner = owner;
    }

    @Override // com.facebook.Request.Callback
    public void onCompleted(Response response) {
    }
}
