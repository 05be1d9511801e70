/*
 * Click handler for the unlock dialog's OK button that weighs the product's cost against the coin
 * balance the dialog was built with.
 */
package com.meldelix.chess;

import android.view.View;

class CoinUnlockConfirmListener
    implements android.view.View.OnClickListener
{

    final CoinUnlockDialog dialog;

    CoinUnlockConfirmListener(CoinUnlockDialog unlockDialog)
    {
        dialog = unlockDialog;
    }

    public void onClick(View view)
    {
        // A cost equal to the balance counts as affordable; a shortfall leaves the dialog open
        // after notifying the listener.
        if(dialog.product.getCost() > dialog.bankCoins){
            dialog.unlockListener.onInsufficientCoins();
        } else {
            dialog.unlockListener.onProductClicked(dialog.product);
            dialog.dismiss();
        }
    }
}
