package com.meldelix.chess;

import android.view.View;

/**
 * Closes the unlock dialog and tells the store listener nothing.
 */
class CoinUnlockCancelListener
    implements android.view.View.OnClickListener
{

    final CoinUnlockDialog dialog;

    CoinUnlockCancelListener(CoinUnlockDialog coinunlockdialog)
    {
        dialog = coinunlockdialog;
    }

    public void onClick(View paramView)
    {
        dialog.dismiss();
    }
}
