package com.meldelix.sdk.mobileads.util;

/**
 * What the client app told the ads library about itself when it started it.
 */
public class ClientParameters {
    private final String mAppId;
    private final String mAppVersion;
    private final String mDbContext;
    private final int mClientId;

    public ClientParameters(String appId, String appVersion, String dbContext, int clientId) {
        mAppId = appId;
        mAppVersion = appVersion;
        mDbContext = dbContext;
        mClientId = clientId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getDbContext() {
        return mDbContext;
    }

    public int getClientId() {
        return mClientId;
    }
}
