/*
 * An item with a name, a double price and a description.
 */
package com.meldelix.chess;

public interface Product {
    String getName();
    double getPrice();
    String getDescription();
}
