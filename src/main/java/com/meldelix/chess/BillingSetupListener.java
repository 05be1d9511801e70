/*
 * Hands the Google billing setup result to the UI thread, where BillingSetupRunnable processes it.
 */
package com.meldelix.chess;

class BillingSetupListener implements ResultListener {
    final BillingManager billing;

    BillingSetupListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onResult(BillingResult result) {
        ThreadUtils.runOnUiThread(new BillingSetupRunnable(this, result));
    }
}
