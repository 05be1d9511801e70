package com.meldelix.chess;

/**
 * What BillingManager reports to its screen: the store connection, and each purchase as it is
 * started, completed, failed or found unavailable.
 */
public interface BillingCallback
{
    void onConnected();

    void onSetupFailed(BillingError error);

    void onPurchaseRestored(String productName, boolean success);

    void onPurchaseComplete(String productName);

    void onPurchaseFailed(String productName);

    void onProductUnavailable(String productName);
}
