/*
 * Click listener that closes whichever dialog GameDialogs currently tracks as shown.
 */
package com.meldelix.chess;

import android.view.View;

final class CloseDialogListener
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        GameDialogs.hideCurrentDialog();
    }
}
