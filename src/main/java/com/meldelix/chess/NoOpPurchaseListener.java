/*
 * Consume listener that ignores the outcome; it is used when a failed verification still consumes
 * the purchase.
 */
package com.meldelix.chess;

class NoOpPurchaseListener implements SingleConsumeListener {
    final GooglePurchaseCallback parent;

    NoOpPurchaseListener(GooglePurchaseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
    }
}
