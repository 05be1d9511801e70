/*
 * Abstract dialog-fragment base that implements BillingHelper.BillingListener with empty
 * callbacks, so subclasses override only the billing events they care about. It also offers two
 * helpers that build a confirm dialog from string resources, tagged with a DialogKey ordinal, and
 * show it. Subclasses assign billingHelper, and onDestroy disposes of it.
 */
package com.meldelix.chess;

import android.os.Bundle;

import com.meldelix.wfframework.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public abstract class BillingBaseFragment extends BaseDialogFragment2 implements BillingHelper.BillingListener {
    /**
     * TAG is an instance field here, not a static constant.
     */
    public final String TAG = BillingBaseFragment.class.getSimpleName();
    /**
     * Set by subclasses; while it stays null, onDestroy skips disposal.
     */
    public BillingHelper billingHelper;

    public void showBillingCannotConnectDialog() {
        String title = getStringRes(R.string.error_message_store_billing_cannot_connect_title);
        String message = getStringRes(R.string.error_message_store_billing_cannot_connect_message);
        // The DialogKey ordinal tells this error dialog apart from the not-supported one built the
        // same way below.
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), 
                DialogKey.PaymentFragment_BillingCannotConnect.dialogOrdinal(), title, message);
        
        showDialogDefault(dialog);
    }

    public void showBillingNotSupportedDialog() {
        String title = getStringRes(R.string.error_message_store_billing_not_supported_title);
        String message = getStringRes(R.string.error_message_store_billing_not_supported_message);
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), 
                DialogKey.PaymentFragment_BillingNotSupported.dialogOrdinal(), title, message);

        showDialogDefault(dialog);
    }

    @Override
    public void onPurchaseComplete(String purchaseItemUuid, boolean result, boolean veto) {
        // This stub is here to override BillingHelper.BillingListener
    }

    @Override
    public void onBillingResult(String result) {
        // This stub is here to override BillingHelper.BillingListener
    }

    @Override
    public void onOrderPlaced(String googleOrderUuid) {
        // This stub is here to override BillingHelper.BillingListener
    }

    @Override
    public void onPurchaseFailed(String productId, int responseCode) {
        // This stub is here to override BillingHelper.BillingListener
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Destroy the BillingHelper
        if (null != billingHelper) {
            // Dispose runs before super.onDestroy, so the helper is released while the fragment is
            // still being torn down.
            billingHelper.dispose();
            // Clearing the field drops the reference and makes a repeated onDestroy skip a second
            // dispose.
            billingHelper = null;
        }
        super.onDestroy();
    }
}
