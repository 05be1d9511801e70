/*
 * Handles the server's verdict on a receipt that Amazon listed in a purchase-updates reply. A
 * verification success reports the receipt to Amazon as FULFILLED and calls onProductUnavailable;
 * a failure reports UNAVAILABLE and calls onPurchaseFailed. Both outcomes pass the product key
 * held in the billing manager's shared purchaseData, not this receipt's SKU. Intermediate results
 * go to the empty onPending.
 */
package com.meldelix.chess;

import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;

class AmazonRestoreCallback extends ServiceCallbackBase {
    final AmazonPurchasingListener purchasingListener;
    final Receipt receipt;

    AmazonRestoreCallback(AmazonPurchasingListener billing, Context context, ServiceCallback callback, Receipt receipt) {
        super(context, callback);
        // The constructor parameter named billing is the purchasing listener, and the billing
        // manager is reached through it.
        this.purchasingListener = billing;
        this.receipt = receipt;
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        this.onFulfilled(requestId, (Boolean)result);
    }

    @Override
    public void handleResult(int requestId, Object result) {
        this.onPending(requestId, (Boolean)result);
    }

    public void onPending(int requestId, Boolean result) {
    }

    public void onFulfilled(int requestId, Boolean result) {
        PurchasingService.notifyFulfillment(this.receipt.getReceiptId(), FulfillmentResult.FULFILLED);
        this.purchasingListener.billing.callback.onProductUnavailable(this.purchasingListener.billing.purchaseData.productKey);
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        PurchasingService.notifyFulfillment(this.receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
        this.purchasingListener.billing.callback.onPurchaseFailed(this.purchasingListener.billing.purchaseData.productKey);
    }
}
