/*
 * Handles the end of a Google purchase flow. A success sends the purchase for verification as a
 * new purchase, response code 1 goes to notifyPurchaseSucceeded, and any other result calls the
 * callback's onPurchaseFailed directly.
 */
package com.meldelix.chess;

class PurchaseResultListener implements PurchaseListener {
    final BillingManager billing;

    PurchaseResultListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        // The SKU stays null when no purchase object came back.
        String sku = null;
        if(result.isSuccess()) {
            this.billing.verifyPurchase(purchase, false);
        } else if(result.getResponseCode() == 1) {
            BillingManager manager = this.billing;
            String canceledSku = sku;
            if(purchase != null) {
                canceledSku = purchase.getSku();
            }

            manager.notifyPurchaseSucceeded(canceledSku);
        } else {
            BillingCallback callback = this.billing.callback;
            String failedSku = sku;
            if(purchase != null) {
                failedSku = purchase.getSku();
            }

            callback.onPurchaseFailed(failedSku);
        }

    }
}
