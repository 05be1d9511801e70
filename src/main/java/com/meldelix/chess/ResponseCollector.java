/*
 * Per-request callback for fetchByIds that logs each response and appends it to the manager's
 * pendingResponses, which processResponses later turns into requests.
 */
package com.meldelix.chess;

import com.facebook.Request;
import com.facebook.Response;
import com.meldelix.core.util.Log;

class ResponseCollector implements Request.Callback {
    final AppRequestsManager owner;

    ResponseCollector(AppRequestsManager owner) {
        this.owner = owner;
    }

    @Override // com.facebook.Request.Callback
    public void onCompleted(Response response) {
        Log.d(AppRequestsManager.TAG, "individual get request did complete");
        this.owner.pendingResponses.add(response);
    }
}
