package com.meldelix.sdk.mobileads.config;

/**
 * The Amazon prebid settings of one ad unit, from the ads experiment config.
 */
public class AmazonPrebidConfigData {
    private final String mAdPlacementName;
    private final String mAdUnit;
    private final String mAmazonAppId;
    private final String mAmazonUuId;
    private final int mHeight;
    private final int mWidth;

    public AmazonPrebidConfigData(String adPlacementName, String adUnit, String amazonAppId, String amazonUuId, int height, int width) {
        mAdPlacementName = adPlacementName;
        mAdUnit = adUnit;
        mAmazonAppId = amazonAppId;
        mAmazonUuId = amazonUuId;
        mHeight = height;
        mWidth = width;
    }

    public String getAdPlacementName() { return mAdPlacementName; }
    public String getAmazonAppId() { return mAmazonAppId; }
    public String getAmazonUuId() { return mAmazonUuId; }
    public int getHeight() { return mHeight; }
    public int getWidth() { return mWidth; }
}
