/*
 * Holds the result of buying a coin-priced package: the new coin balance, the change in coins, the
 * user, the package id and the products bought. The constructor stores the five values, and the
 * getters return them unchanged.
 */
package com.meldelix.wfframework.datamodel;

import com.meldelix.chess.StorePackage;

import java.util.List;

public class WFBuyCoinProductPackageResult
{
    private final int mCoinBalance;
    private final int mCoinDelta;
    private final String mPackageId;
    private final List<StorePackage.PackageProduct> mPurchasedProducts;
    private final int mUserId;

    /**
     * The argument order is balance, delta, user id, package id, products. The list is kept by
     * reference, so later changes the caller makes to it show through getPurchasedProducts.
     */
    public WFBuyCoinProductPackageResult(int coinBalance, int coinDelta, int userId, String packageId,
            List<StorePackage.PackageProduct> purchasedProducts)
    {
        mCoinBalance = coinBalance;
        mCoinDelta = coinDelta;
        mUserId = userId;
        mPackageId = packageId;
        mPurchasedProducts = purchasedProducts;
    }

    public int getCoinBalance()
    {
        return mCoinBalance;
    }

    public int getCoinDelta()
    {
        return mCoinDelta;
    }

    public String getPackageId()
    {
        return mPackageId;
    }

    public List<StorePackage.PackageProduct> getPurchasedProducts()
    {
        return mPurchasedProducts;
    }

    public int getUserId()
    {
        return mUserId;
    }

}
