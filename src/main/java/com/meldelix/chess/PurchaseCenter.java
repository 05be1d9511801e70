package com.meldelix.chess;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/**
 * Sells a store product (a coin pack or a package) for money through the app store the app was
 * installed from. Each purchase gets its own BillingManager, which connects to the store, launches
 * the purchase and has the server verify the receipt; the store screen's BillingListener hears how
 * it ended, and the manager is released then.
 */
public class PurchaseCenter {

    public void purchase(final Product product, Activity activity, final BillingHelper.BillingListener listener) {
        // Only products with a store SKU (ProductPricing) can be sold for money.
        if (!(product instanceof ProductPricing)) {
            listener.onPurchaseFailed(null, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        final ProductPricing pricing = (ProductPricing) product;
        final BillingManager[] billing = new BillingManager[1];
        billing[0] = new BillingManager(activity, new BillingCallback() {
            @Override
            public void onConnected() {
                billing[0].purchase(pricing);
            }

            @Override
            public void onSetupFailed(BillingError error) {
                release();
                listener.onPurchaseFailed(pricing.getId(), error == BillingError.BILLING_NOT_SUPPORTED
                        ? BillingClient.BillingResponseCode.BILLING_UNAVAILABLE : BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
            }

            @Override
            public void onPurchaseRestored(String productId, boolean success) {
                // BillingManager.purchase reports here that the purchase went to the store.
                listener.onPurchaseStarted(productId, success, true);
            }

            @Override
            public void onPurchaseComplete(String productId) {
                // BillingManager reports a purchase the user cancelled here (notifyPurchaseSucceeded).
                release();
                listener.onPurchaseEnded(productId);
            }

            @Override
            public void onPurchaseFailed(String productId) {
                release();
                listener.onPurchaseFailed(productId, BillingClient.BillingResponseCode.ERROR);
            }

            @Override
            public void onProductUnavailable(String productId) {
                // BillingManager reports here a purchase whose receipt the server verified
                // (notifyPurchaseFailed, from GooglePurchaseCallback and the Amazon callbacks).
                release();
                listener.onPurchaseSucceeded(productId);
            }

            private void release() {
                if (billing[0] != null) {
                    billing[0].release();
                    billing[0] = null;
                }
            }
        });
    }
}
