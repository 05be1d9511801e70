package com.meldelix.chess;

import java.util.Date;
import java.util.List;

/**
 * A package of the framework store: several products sold together for real money, shown under a
 * store tab (its category, e.g. "offers").
 */
public class StorePackage extends ProductItem implements Product, ProductPricing {
    public final String category;
    public final double price;
    public final List<PackageProduct> products;
    /** The app-store SKU the package is sold under (the server's mtx identifier). */
    public String sku;
    /** The store's price text and currency code, set when Play billing returns the product details. */
    public String formattedPrice;
    public String priceCurrencyCode;

    public StorePackage(String productId, String imageUrl, String name, String description, int priority,
                        boolean hot, boolean sale, boolean hidden, String category, double price, List<PackageProduct> products) {
        super(productId, imageUrl, name, description, priority, hot, sale, hidden);
        this.category = category;
        this.price = price;
        this.products = products;
    }

    /**
     * A package as the server lists it (ServerJsonParser.parseStorePackage): its store tab is the
     * category, its thumbnail the image, and its price the coin cost, or the USD cost when it has none.
     */
    public StorePackage(String packageIdentifier, String name, String description, int priority, int coinCost,
                        int onSaleCost, boolean onSale, Date onSaleUntil, boolean purchased, boolean onePurchase,
                        boolean isNew, String descriptionImage, String thumbnailImage, String storeTab, String storeSubtab,
                        Date availableStart, Date availableEnd, String mtxIdentifier, double usdCost, List<PackageProduct> products) {
        this(packageIdentifier, thumbnailImage, name, description, priority, isNew, onSale, false, storeTab, coinCost > 0 ? coinCost : usdCost, products);
        this.sku = mtxIdentifier;
    }

    /** The SKU to buy with; a package without one is sold under its own id. */
    @Override
    public String getFormattedPrice() {
        return sku != null && sku.length() > 0 ? sku : getId();
    }

    public String getCategory() {
        return category;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String getExtraInfo() {
        return "category:" + category + ", price:" + price + ", products:" + products;
    }

    /**
     * One product of a package and how many of it the package holds.
     */
    public static class PackageProduct {
        public final String productId;
        public final String name;
        public final int quantity;
        public final Date updatedAt;
        public final String type;

        public PackageProduct(String productId, String name, int quantity, Date updatedAt, String type) {
            this.productId = productId;
            this.name = name;
            this.quantity = quantity;
            this.updatedAt = updatedAt;
            this.type = type;
        }

        @Override
        public String toString() {
            return productId + " x" + quantity;
        }
    }
}
