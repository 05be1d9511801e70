/*
 * Processes the Google billing setup result on the UI thread. A success starts an inventory query
 * whose purchases are restored; any other result reports BILLING_CANNOT_CONNECT.
 */
package com.meldelix.chess;

class BillingSetupRunnable implements Runnable {
    final BillingSetupListener listener;
    final BillingResult result;

    BillingSetupRunnable(BillingSetupListener listener, BillingResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // Results that arrive after release() has cleared the helper or the callback are dropped.
        if(listener.billing.playStoreHolder.service != null && listener.billing.callback != null) {
            if (result.isSuccess()) {
                // If the helper throws IllegalStateException, nothing is reported, neither a
                // connection nor a failure.
                try {
                    listener.billing.playStoreHolder.service.queryInventory(new PurchaseHistoryListener(this));
                    listener.billing.registerAmazonListener();
                } catch (IllegalStateException ignored) {
                }
            } else if (result.getResponseCode() == -1001) {
                listener.billing.callback.onSetupFailed(BillingError.BILLING_CANNOT_CONNECT);
            } else {
                this.listener.billing.callback.onSetupFailed(BillingError.BILLING_CANNOT_CONNECT);
            }
        }
    }
}
