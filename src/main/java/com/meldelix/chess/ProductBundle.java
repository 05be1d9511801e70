/*
 * Shop bundle of one or more ProductInfo entries, with its own bundle id, SKU, price and coin
 * cost. Its ShopItem id is the first product's identifier. As ProductPricing it returns the SKU as
 * the formatted price that BillingManager.purchase sends to the store. Natural ordering, through
 * compareTo, is by priority and then by bundle id.
 */
package com.meldelix.chess;

import java.util.Date;
import java.util.List;

public class ProductBundle extends ShopItem implements ProductPricing, Comparable {
    private final String bundleId;
    private final int coinCost;
    private int sortOrder;
    private Date startDate;
    private boolean flagA;
    private boolean flagB;
    private boolean flagC;
    private String label;
    private String thumbnailUrl;
    private String imageUrl2;
    private final Date saleStart;
    private final Date saleEnd;
    private String sku;
    private double price;
    private final List<ProductInfo> products;

    public String getBundleId() {
        return this.bundleId;
    }

    public int getCoinCost() {
        return this.coinCost;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getSku() {
        return this.sku;
    }

    @Override
    public double getPrice() {
        return this.price;
    }

    public List<ProductInfo> getProducts() {
        return this.products;
    }

    public ProductBundle(String bundleId, String name, String details, int priority, int coinCost, int sortOrder, boolean secondFlag, Date startDate, boolean flagA, boolean flagB, boolean flagC, String label, String caption, String thumbnailUrl, String imageUrl2, Date saleStart, Date saleEnd, String sku, double price, List<ProductInfo> products) {
        // The product list must be non-empty: an empty list throws IndexOutOfBoundsException and a
        // null list throws NullPointerException before any field is set. The ShopItem first and
        // third flags are always false for bundles.
        super(products.get(0).getProductIdentifier(), caption, name, details, priority, false, secondFlag, false);
        this.bundleId = bundleId;
        this.coinCost = coinCost;
        this.sortOrder = sortOrder;
        this.startDate = startDate;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.label = label;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl2 = imageUrl2;
        this.saleStart = saleStart;
        this.saleEnd = saleEnd;
        this.sku = sku;
        this.price = price;
        this.products = products;
    }

    @Override
    protected String buildImageUrl() {
        return null;
    }

    @Override
    public int compareTo(Object other) {
        // Comparing with anything other than a ProductBundle throws ClassCastException.
        return this.compareByCoinCost((ProductBundle)other);
    }

    @Override
    public String getFormattedPrice() {
        return this.getSku();
    }

    public int compareByCoinCost(ProductBundle other) {
        // A null other yields 1, so this bundle compares as greater. Otherwise the lower priority
        // comes first: for example, 2 against 5 gives -3. Equal priorities fall back to comparing
        // bundle ids as strings.
        int result = 1;
        if(other != null) {
            result = this.getPriority() - other.getPriority();
            if(result == 0) {
                result = this.getBundleId().compareTo(other.getBundleId());
            }
        }

        return result;
    }

    @Override
    public String toString() {
        // Labels the getCategory value as name and the getTitle value as description.
        return "<" + this.getClass().getSimpleName() + ": id:" + this.getBundleId() + ", name:" + this.getCategory() + ", description:" + this.getTitle() + ", coinCost:" + this.getCoinCost() + ", products:[" + this.getProducts().toString() + "]>";
    }
}
