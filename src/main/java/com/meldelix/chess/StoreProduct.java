package com.meldelix.chess;

/**
 * A coin pack of the framework store: a number of coins bought with real money.
 */
public class StoreProduct extends ProductItem implements Product, ProductPricing {
    public final int coinAmount;
    public final double price;

    public StoreProduct(String productId, String imageUrl, String name, String description,
                        int priority, int coinAmount, double price, boolean hot, boolean sale, boolean hidden) {
        super(productId, imageUrl, name, description, priority, hot, sale, hidden);
        this.coinAmount = coinAmount;
        this.price = price;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public double getPrice() {
        return price;
    }

    /** A coin pack is sold under its own product id. */
    @Override
    public String getFormattedPrice() {
        return getId();
    }

    @Override
    public String getExtraInfo() {
        return "coinAmount:" + coinAmount + ", price:" + price;
    }
}
