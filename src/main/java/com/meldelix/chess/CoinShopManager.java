package com.meldelix.chess;

import java.util.List;

/**
 * The coin shop's manager, kept by ManagerLocator: it holds the store packages last loaded by the
 * store center (ProductRepository), for the screens that read them outside the store.
 */
public class CoinShopManager {
    private List<StorePackage> productPackages;

    public synchronized void updateGroups(List<StorePackage> packages) {
        this.productPackages = packages;
    }

    /** The packages of the last load, or null before the first one. */
    public synchronized List<StorePackage> getProductPackages() {
        return productPackages;
    }
}
