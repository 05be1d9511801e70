package com.meldelix.chess;

/**
 * Listener that notifies when a purchase has finished.
 *
 * interface should be implemented in order to
 * receive a callback when the purchase is complete.
 */
public interface PurchaseListener {
    /**
     * Check result.isSuccess(), which is true only for response code 0, before relying on info.
     */
    void onPurchaseFinished(BillingResult result, Purchase info);
}
