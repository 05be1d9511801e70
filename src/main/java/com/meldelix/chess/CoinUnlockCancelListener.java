/*
 * Click handler for the coin unlock dialog's cancel button; it closes the dialog and tells the
 * store listener nothing.
 */
package com.meldelix.chess;

import android.view.View;

class CoinUnlockCancelListener
    implements android.view.View.OnClickListener
{

    final CoinUnlockDialog dialog;

    CoinUnlockCancelListener(CoinUnlockDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
