/*
 * Dismiss listener that recycles the win share dialog's board snapshot once the dialog is
 * dismissed.
 */
package com.meldelix.chess;

import android.content.DialogInterface;
import android.graphics.Bitmap;

final class RecycleBitmapOnDismiss
        implements DialogInterface.OnDismissListener {

    final Bitmap bitmap;

    RecycleBitmapOnDismiss(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Recycle the bitmap since we don't need it anymore.
        if (bitmap != null) {
            // After recycle the bitmap cannot be drawn, so nothing may display it afterwards.
            bitmap.recycle();
        }
    }
}
