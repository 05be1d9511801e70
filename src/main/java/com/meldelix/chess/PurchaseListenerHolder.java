package com.meldelix.chess;

/**
 * The Amazon purchase in flight: the listener registered with the Appstore, the user, the request
 * and the product being bought, and the receipt once the Appstore answers.
 */
class PurchaseListenerHolder {
    AmazonPurchasingListener listener;
    String userId;
    String requestId;
    String productKey;
    String receiptToken;
}
