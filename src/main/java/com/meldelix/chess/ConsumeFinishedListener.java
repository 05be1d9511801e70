/*
 * Once a verified Google purchase has been consumed, reports its SKU through notifyPurchaseFailed,
 * whatever the consume result was.
 */
package com.meldelix.chess;

class ConsumeFinishedListener implements SingleConsumeListener {
    final GooglePurchaseCallback parent;

    ConsumeFinishedListener(GooglePurchaseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        this.parent.billing.notifyPurchaseFailed(purchase.getSku());
    }
}
