/*
 * Handles the inventory query that runs after Google setup. Each owned purchase is sent for
 * verification as a restore, and onConnected is reported once all of them have been sent.
 */
package com.meldelix.chess;

class PurchaseHistoryListener implements InventoryListener {
    final BillingSetupRunnable parent;

    PurchaseHistoryListener(BillingSetupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onInventoryFinished(BillingResult result, Inventory inventory) {
        for (Purchase purchase : inventory.getAllPurchases()) {
            this.parent.listener.billing.verifyPurchase(purchase, true);
        }

        this.parent.listener.billing.callback.onConnected();
    }
}
