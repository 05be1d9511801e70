/*
 * Dialog fragment base that owns a BillingManager for its lifetime and reacts to billing setup
 * failures with OK dialogs. The manager is built in onCreate through the overridable
 * createBillingHelper, with this fragment passed as its callback. It is released and cleared in
 * onDestroy before the superclass is destroyed. Of the callbacks, only onSetupFailed acts here;
 * the purchase callbacks are empty hooks for subclasses.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public abstract class BaseBillingFragment extends BaseDialogFragment implements BillingCallback {

    private final String TAG6 = BaseBillingFragment.class.getSimpleName();
    /**
     * Null before onCreate and after onDestroy, so callers of getBillingHelper must expect null.
     */
    public BillingManager billingHelper;

    public void showBillingCannotConnectDialog()
    {
        String title = getResourceText(StringIds.error_message_store_billing_cannot_connect_title);
        String message = getResourceText(StringIds.error_message_store_billing_cannot_connect_message);

        // Each dialog is keyed by its DialogKey ordinal, so showDialog adds no second copy while
        // one with that key is present.
        showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.PaymentFragment_BillingCannotConnect.dialogOrdinal(), title, message));
    }

    public void showBillingNotSupportedDialog()
    {
        String title = getResourceText(StringIds.error_message_store_billing_not_supported_title);
        String message = getResourceText(StringIds.error_message_store_billing_not_supported_message);

        showDialog(WFNewAlertDialogFragment.createOkDialog(getContext(), DialogKey.PaymentFragment_BillingNotSupported.dialogOrdinal(), title, message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        billingHelper = createBillingHelper();
    }

    /**
     * Override to supply a different manager. The base passes the current activity and this
     * fragment as the callback.
     */
    public BillingManager createBillingHelper()
    {
        return new BillingManager(getActivity(), this);
    }

    /**
     * Releases the billing manager.
     */
    @Override
    public void onDestroy()
    {
        // Clearing the field after release stops a later onActivityResult from reaching the
        // released manager, since that method checks for null.
        if (billingHelper != null)
        {
            billingHelper.release();
            billingHelper = null;
        }
        super.onDestroy();
    }

    public BillingManager getBillingHelper()
    {
        return billingHelper;
    }

    @Override
    public void onConnected()
    {

    }

    @Override
    public void onSetupFailed(BillingError error)
    {
        // Only the two errors listed here show a dialog; any other BillingError is ignored.
        switch (error)
        {
            case BILLING_NOT_SUPPORTED:
                showBillingNotSupportedDialog();
                break;
            case BILLING_CANNOT_CONNECT:
                showBillingCannotConnectDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPurchaseRestored(String productId, boolean isSubscription)
    {
    }

    @Override
    public void onPurchaseComplete(String productId)
    {
    }

    @Override
    public void onPurchaseFailed(String productId)
    {
    }

    @Override
    public void onProductUnavailable(String productId)
    {
    }

    /**
     * Also passes results to the billing manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager sees the result only while it exists, and only after the superclass has
        // handled it.
        if (billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data))
        {
        }
    }
}
