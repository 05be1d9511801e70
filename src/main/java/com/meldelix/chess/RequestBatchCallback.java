/*
 * Completes a fetchByIds batch. After the per-request callbacks have added their responses,
 * processResponses merges them into the manager, and then the caller's callback receives the batch
 * stored when this object was built.
 */
package com.meldelix.chess;

import com.facebook.RequestBatch;
import com.meldelix.core.util.Log;

class RequestBatchCallback implements RequestBatch.Callback {
    final RequestBatch.Callback callback;
    final RequestBatch batch;
    final AppRequestsManager owner;

    RequestBatchCallback(AppRequestsManager owner, RequestBatch.Callback callback, RequestBatch batch) {
        this.owner = owner;
        this.callback = callback;
        this.batch = batch;
    }

    @Override // com.facebook.RequestBatch.Callback
    public void onBatchCompleted(RequestBatch batch) {
        Log.d(AppRequestsManager.TAG, "request batch did complete");
        this.owner.processResponses();
        if (this.callback != null) {
            this.callback.onBatchCompleted(this.batch);
        }
    }
}
