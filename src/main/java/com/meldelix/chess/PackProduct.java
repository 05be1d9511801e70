/*
 * Shop item sold as a pack of a given size at a fixed price. As ProductPricing it returns its id
 * as the formatted price, which BillingManager.purchase uses as the store product key. COMPARATOR
 * orders packs by ascending priority.
 */
package com.meldelix.chess;

import java.util.Comparator;

public class PackProduct extends ShopItem implements ProductPricing {
    public static final Comparator<PackProduct> COMPARATOR = new PackProductComparator();
    private final int packSize;
    private final double price;

    public PackProduct(String id, String caption, String name, String details, int priority, int packSize, double price, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        super(id, caption, name, details, priority, firstFlag, secondFlag, thirdFlag);
        this.packSize = packSize;
        this.price = price;
    }

    public int getPackSize() {
        return this.packSize;
    }

    @Override
    public double getPrice() {
        return this.price;
    }

    @Override
    public String getFormattedPrice() {
        return this.getId();
    }

    @Override
    protected String buildImageUrl() {
        // The string built here holds only the pack size, for example packSize=5.
        return "packSize=" + this.packSize;
    }
}
