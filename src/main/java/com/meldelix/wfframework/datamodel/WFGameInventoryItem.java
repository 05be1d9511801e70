/*
 * Holds one game inventory record: an owned product tied to a game id, a user id, a type and a
 * platform. The values are immutable and sit on top of WFModelObject's primary-key handling.
 */
package com.meldelix.wfframework.datamodel;

/**
 * Represents an Inventory Item for a game
 */
public class WFGameInventoryItem extends WFModelObject {
    private final String mProductId;
    private final long mGameId;
    private final long mUserId;
    private final String mType;
    private final String mPlatform;

    public WFGameInventoryItem(String productId, long gameId, long userId, String type, String platform) {
        super();
        this.mProductId = productId;
        this.mGameId = gameId;
        this.mUserId = userId;
        this.mType = type;
        this.mPlatform = platform;
    }

    /**
     * Used when the primary key is already known, so WFModelObject starts with that key instead of
     * 0, and a later setPrimaryKey with a different nonzero key throws.
     */
    public WFGameInventoryItem(int primaryKey, String productId, long gameId, long userId, String type, String platform) {
        super(primaryKey);
        this.mProductId = productId;
        this.mGameId = gameId;
        this.mUserId = userId;
        this.mType = type;
        this.mPlatform = platform;
    }

    public long getGameId() {
        return mGameId;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getProductId() {
        return mProductId;
    }

    @Override
    public long getServerId() {
        // No server id is kept for these items, so this is always 0.
        return 0;
    }

    public String getType() {
        return mType;
    }

    public long getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "<" + getClass().getName() + ": " + getProductId() + " (" + getType() + "-" + getPlatform() + ")>";
    }
}
