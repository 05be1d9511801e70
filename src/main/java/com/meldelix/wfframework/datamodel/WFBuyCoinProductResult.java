/*
 * Maps a coin purchase of a single product from JSON through Gson. It reads coin_balance,
 * coin_adjustment and user_id at the top level, and the product identifier and inventory quantity
 * from a nested "transactable" object. The outer getters read through that nested object, so
 * callers see one flat set of values.
 */
package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;

public class WFBuyCoinProductResult
{

    public static class WFBuyCoinProductTransactable
    {
        @SerializedName("inventory_quantity")
        private int mInventoryQuantity;

        @SerializedName("product_identifier")
        private String mProductKey;

        public WFBuyCoinProductTransactable()
        {
            mProductKey = null;
            // Gson uses this no-argument constructor, so a transactable whose JSON has no
            // inventory_quantity keeps a quantity of 1.
            mInventoryQuantity = 1;
        }

        public int getInventoryQuantity()
        {
            return mInventoryQuantity;
        }

        public String getProductKey()
        {
            return mProductKey;
        }

        public void setInventoryQuantity(int inventoryQuantity)
        {
            mInventoryQuantity = inventoryQuantity;
        }

        public void setProductKey(String productKey)
        {
            mProductKey = productKey;
        }
    }

    @SerializedName("coin_balance")
    private final int mCoinBalance;

    @SerializedName("coin_adjustment")
    private final int mCoinDelta;

    @SerializedName("transactable")
    private final WFBuyCoinProductTransactable mTransactable;

    @SerializedName("user_id")
    private final int mUserId;

    /**
     * Builds the nested transactable itself, so objects made here carry the same shape that Gson
     * produces from JSON.
     */
    public WFBuyCoinProductResult(int coinBalance, int coinDelta, int userId, String productKey, int proudctAmount)
    {
        mCoinBalance = coinBalance;
        mCoinDelta = coinDelta;
        mUserId = userId;

        mTransactable = new WFBuyCoinProductTransactable();
        mTransactable.setProductKey(productKey);
        mTransactable.setInventoryQuantity(proudctAmount);
    }

    public int getCoinBalance()
    {
        return mCoinBalance;
    }

    public int getCoinDelta()
    {
        return mCoinDelta;
    }

    /**
     * Both this getter and getProductKey read from the nested transactable rather than from fields
     * of this class.
     */
    public int getInventoryQuantity()
    {
        return mTransactable.getInventoryQuantity();
    }

    public String getProductKey()
    {
        return mTransactable.getProductKey();
    }

    public int getUserId()
    {
        return mUserId;
    }
}
