/*
 * Callback that receives the result and the inventory of an inventory query.
 */
package com.meldelix.chess;

public interface InventoryListener {
    void onInventoryFinished(BillingResult result, Inventory inventory);
}
