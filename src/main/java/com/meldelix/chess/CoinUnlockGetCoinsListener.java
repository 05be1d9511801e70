package com.meldelix.chess;

import android.view.View;

/**
 * Only dismisses the dialog. No StoreActionListener callback is made here.
 */
class CoinUnlockGetCoinsListener
    implements android.view.View.OnClickListener
{

    final CoinUnlockDialog dialog;

    CoinUnlockGetCoinsListener(CoinUnlockDialog coinunlockdialog)
    {
        dialog = coinunlockdialog;
    }

    public void onClick(View paramView)
    {
        dialog.dismiss();
    }
}
