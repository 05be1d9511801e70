// Stand-in for Google Play Billing: a purchase (none exists here).
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String purchaseToken;

    public Purchase(String originalJson, String purchaseToken) {
        this.originalJson = originalJson;
        this.purchaseToken = purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
