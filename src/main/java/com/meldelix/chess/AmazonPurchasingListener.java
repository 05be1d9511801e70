/*
 * Receives Amazon in-app purchasing callbacks for a BillingManager and writes what they carry into
 * its shared purchaseData. A user-data reply completes setup. A purchase reply for the request id
 * stored by BillingManager.purchase fills in receipt, user and SKU, and sends them to the purchase
 * manager for server verification; AmazonFulfillmentCallback reports the outcome. A
 * purchase-updates reply sends each receipt for verification through AmazonRestoreCallback, and
 * asks for another page while Amazon says more remain.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

class AmazonPurchasingListener implements PurchasingListener {
    final BillingManager billing;

    AmazonPurchasingListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // Without a successful reply no user id is stored, and setup is reported as
        // BILLING_NOT_SUPPORTED.
        if(response != null && response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL) {
            this.billing.purchaseData.userId = response.getUserData().getUserId();
            this.billing.callback.onConnected();
        } else {
            this.billing.callback.onSetupFailed(BillingError.BILLING_NOT_SUPPORTED);
        }

    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        // Only the reply to the last purchase started by BillingManager.purchase is handled; a
        // null reply, or one with another request id, is reported as a failed purchase for the
        // stored product key.
        if(response != null && TextUtils.equals(this.billing.purchaseData.requestId, response.getRequestId().toString())) {
            Receipt receipt = response.getReceipt();
            switch(response.getRequestStatus()) {
                case SUCCESSFUL:
                    this.billing.purchaseData.receiptToken = receipt.getReceiptId();
                    this.billing.purchaseData.userId = response.getUserData().getUserId();
                    // The product key is replaced by the receipt's SKU, so the verification and
                    // fulfillment callbacks report the SKU that Amazon returned.
                    this.billing.purchaseData.productKey = response.getReceipt().getSku();
                    AmazonFulfillmentCallback fulfillmentCallback = new AmazonFulfillmentCallback(this, this.billing.activity, null, receipt);
                    ManagerLocator.getPurchaseManager().verifyAmazonPurchase(this.billing.activity, this.billing.purchaseData.productKey, this.billing.purchaseData.requestId, this.billing.purchaseData.userId, this.billing.purchaseData.receiptToken, fulfillmentCallback, ThreadMode.BackgroundThreadCallbackToUI);
                    return;
                case FAILED:
                case INVALID_SKU:
                    this.billing.notifyPurchaseSucceeded(this.billing.purchaseData.productKey);
                default:
            }
        } else {
            this.billing.callback.onPurchaseFailed(this.billing.purchaseData.productKey);
        }

    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        if(response != null) {
            for (Receipt receipt : response.getReceipts()) {
                AmazonRestoreCallback restoreCallback = new AmazonRestoreCallback(this, this.billing.activity, null, receipt);
                // Restored receipts use the update request's id in place of a purchase request id
                // and leave purchaseData untouched.
                ManagerLocator.getPurchaseManager().verifyAmazonPurchase(this.billing.activity, receipt.getSku(), response.getRequestId().toString(), response.getUserData().getUserId(), receipt.getReceiptId(), restoreCallback, ThreadMode.BackgroundThreadCallbackToUI);
            }

            if(response.hasMore()) {
                // Passing false continues from the last position instead of restarting the receipt
                // list.
                PurchasingService.getPurchaseUpdates(false);
            }
        }

    }
}
