/*
 * Store callbacks for clicks on coin packs, single items and bundles, and for a coin shortfall.
 */
package com.meldelix.chess;

public interface StoreActionListener
{
    public abstract void onCoinPackClicked(PackProduct packproduct);

    public abstract void onProductClicked(StoreItem storeitem);

    public abstract void onInsufficientCoins();

    public abstract void onPackageClicked(ProductBundle productbundle);
}
