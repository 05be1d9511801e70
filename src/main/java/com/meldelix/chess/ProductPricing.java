package com.meldelix.chess;

/**
 * A shop item that is bought with real money: the id, the store SKU (getFormattedPrice) and the price.
 */
public interface ProductPricing {
    public String getId();
    public String getFormattedPrice();
    public double getPrice();
}
