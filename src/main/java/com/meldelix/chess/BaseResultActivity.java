/*
 * Sends activity results to the billing helper of the root fragment when that fragment is a
 * BaseBillingFragment. It falls back to the normal handling only when the helper does not handle
 * them.
 */
package com.meldelix.chess;

import android.content.Intent;

public abstract class BaseResultActivity extends BaseChessActivity {

    private static final String TAG5 = BaseResultActivity.class.getSimpleName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (findRootFragment() instanceof BaseBillingFragment)
        {
            BillingHelper helper = ((BaseBillingFragment)findRootFragment()).getBillingHelper().getHelper();
            // Only a false from handleActivityResult lets the result reach super.onActivityResult.
            if (helper != null && helper.handleActivityResult(requestCode, resultCode, data) == false)
            {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
