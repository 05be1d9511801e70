// Stand-in for Amazon In-App Purchasing: whether a purchase was fulfilled.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED, UNAVAILABLE
}
