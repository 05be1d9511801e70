/*
 * Receives the server verification result for one Google purchase. On success the purchase is
 * consumed, and ConsumeFinishedListener reports its SKU when consumption finishes. On a
 * PreconditionFailed error the purchase is consumed silently, after the base class has handled the
 * failure.
 */
package com.meldelix.chess;

import android.content.Context;

class GooglePurchaseCallback extends ServiceCallbackBase {
    final BillingManager billing;
    final Purchase item;
    final boolean restoring;

    GooglePurchaseCallback(BillingManager billing, Context context, ServiceCallback callback, Purchase item, boolean restoring) {
        super(context, callback);
        this.billing = billing;
        this.item = item;
        this.restoring = restoring;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        this.onSucceeded(requestId, (Boolean)result);
    }

    @Override
    public void handleResult(int requestId, Object result) {
        this.onPending(requestId, (Boolean)result);
    }

    public void onPending(int requestId, Boolean result) {
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        super.onFailure(requestId, errorCode, errorMessage);
        if(errorCode == ApiError.PreconditionFailed) {
            this.billing.playStoreHolder.service.consume(this.item, new NoOpPurchaseListener(this));
        }

    }

    public void onSucceeded(int requestId, Boolean result) {
        this.billing.playStoreHolder.service.consume(this.item, new ConsumeFinishedListener(this));
        // A new purchase, not a restore, is also reported right away, so its SKU reaches
        // notifyPurchaseFailed twice: here and again when consumption ends.
        if(!this.restoring) {
            this.billing.notifyPurchaseFailed(this.item.getSku());
        }

    }
}
