/*
 * Click handler for the unlock dialog's get-coins button; it dismisses the dialog and calls
 * nothing on the store listener.
 */
package com.meldelix.chess;

import android.view.View;

class CoinUnlockGetCoinsListener
    implements android.view.View.OnClickListener
{

    final CoinUnlockDialog dialog;

    CoinUnlockGetCoinsListener(CoinUnlockDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
