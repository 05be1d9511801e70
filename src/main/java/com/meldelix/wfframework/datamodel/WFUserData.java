/*
 * Holds a user's xp, level and coin, an inventory and two string maps, filled from JSON through
 * the Gson names or through the constructor. The three numbers and the inventory can be replaced
 * through setters. The maps can only be read, though the getters return the maps themselves.
 */
package com.meldelix.wfframework.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class WFUserData {
    @SerializedName("xp")
    private long mXp;
    @SerializedName("level")
    private long mLevel;
    @SerializedName("coin")
    private long mCoin;
    private List<WFInventoryItem> mInventory;
    @SerializedName("extended_data")
    private Map<String, String> mExtendedData;
    @SerializedName("recent_opponents")
    private Map<String, String> mRecentOpponents;

    @Override
    public String toString() {
        // Recent opponents are not included in this text.
        return "USER DATA XP = " + mXp + " LEVEL = " + mLevel + " COIN = " + mCoin + " INVENTORY = " + mInventory + " EXTENDED DATA = " + mExtendedData + " ";
    }

    public long getCoin() {
        return mCoin;
    }

    public Map<String, String> getExtendedData() {
        return mExtendedData;
    }

    public List<WFInventoryItem> getInventory() {
        return mInventory;
    }

    public long getLevel() {
        return mLevel;
    }

    public Map<String, String> getRecentOpponents() {
        return mRecentOpponents;
    }

    public long getXp() {
        return mXp;
    }

    public void setCoin(long coin) {
        mCoin = coin;
    }

    public void setInventory(List<WFInventoryItem> inventory) {
        mInventory = inventory;
    }

    public void setLevel(long level) {
        mLevel = level;
    }

    public void setXp(long xp) {
        mXp = xp;
    }

    /**
     * Stores every argument as given, including null lists or maps.
     */
    public WFUserData(long xp, long level, long coin, List<WFInventoryItem> inventory, Map<String, String> extendedData, Map<String, String> recentOpponents) {
        mXp = xp;
        mLevel = level;
        mCoin = coin;
        mInventory = inventory;
        mExtendedData = extendedData;
        mRecentOpponents = recentOpponents;
    }
}
