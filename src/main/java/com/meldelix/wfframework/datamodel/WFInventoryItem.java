/*
 * Immutable key and count pair stored as a model object, with an optional primary key given at
 * construction and no server id.
 */
package com.meldelix.wfframework.datamodel;

/**
 * Represents an Inventory Item
 */
public class WFInventoryItem extends WFModelObject {
    private final String mKey;
    private final int mCount;

    public WFInventoryItem(String key, int count) {
        super();
        this.mKey = key;
        this.mCount = count;
    }

    public WFInventoryItem(int primaryKey, String key, int count) {
        super(primaryKey);
        this.mKey = key;
        this.mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    public String getKey() {
        return mKey;
    }

    @Override
    public long getServerId() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the class name, key and count; key "coins" with count 3 gives
        // "<...WFInventoryItem: coins (3)>".
        return "<" + getClass().getName() + ": " + getKey() + " (" + getCount() + ")>";
    }
}
