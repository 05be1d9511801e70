package com.meldelix.sdk.mobileads;

/**
 * The client ids the app starts the ads library with: phones and tablets report different ids.
 */
public enum ClientId {
    Unknown(0),
    AndroidPhone(3),
    AndroidTablet(13);

    private final int mValue;

    ClientId(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Returns the client with this id, or Unknown for an id the library does not know.
     */
    public static ClientId findByIntValue(int value) {
        for (ClientId clientId : values()) {
            if (clientId.mValue == value) {
                return clientId;
            }
        }
        return Unknown;
    }
}
