package com.meldelix.chess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an In-app billing inventory.
 */
public class Inventory {
    /**
     * Both maps are keyed by sku, so adding another entry with the same sku replaces the earlier
     * one.
     */
    Map<String,SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
    Map<String,Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() { }

    /**
     * Retrieve all purchases matching the provided item type.
     *
     * @param type item type ID to be matched
     * @return List of Sku identifiers (product IDs)
     */
    List<String> getSkusByType(String type) {
        List<String> skuList = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            // Every stored purchase needs a non-null item type, or the equals call throws.
            if (p.getItemType().equals(type)) skuList.add(p.getSku());
        }
        return skuList;
    }

    /**
     * Retrieve a known list of purchases for this inventory.
     *
     * @return List of all purchases.
     */
    public List<Purchase> getAllPurchases() {
        // Returns a fresh list, so changing it does not alter the inventory.
        return new ArrayList<>(purchaseMap.values());
    }

    /**
     * Internal method for storing a {@link com.meldelix.chess.SkuDetails} object.
     *
     * @param d the SkuDetails being associated.
     */
    void addSkuDetails(SkuDetails d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    /**
     * Associate a sku with a {@link com.meldelix.chess.Purchase}.
     *
     * @param p the Purchase being associated
     */
    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
