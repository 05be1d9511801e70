/*
 * Runs when a deleteRequests batch completes. It removes each deleted request from the manager's
 * id map and key set under the id map's lock, then notifies the optional listener. Removing the
 * key lets a request with the same time and message be accepted again.
 */
package com.meldelix.chess;

import com.facebook.RequestBatch;

import java.util.List;

class DeleteBatchCallback implements RequestBatch.Callback {
    final DeleteCompletionListener callback;
    final List items;
    final AppRequestsManager owner;

    DeleteBatchCallback(AppRequestsManager owner, List items, DeleteCompletionListener callback) {
        this.owner = owner;
        this.items = items;
        this.callback = callback;
    }

    @Override // com.facebook.RequestBatch.Callback
    public void onBatchCompleted(RequestBatch batch) {
        synchronized (this.owner.requestsById) {
            for (AppRequest a : (List<AppRequest>) this.items) {
                this.owner.requestsById.remove(a.getId());
                this.owner.requestKeys.remove(this.owner.buildKey(a));
            }
        }
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
