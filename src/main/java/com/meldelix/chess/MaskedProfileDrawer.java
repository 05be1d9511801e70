/*
 * Builds profile drawables by masking the bitmap with a drawable resource; the corner radius,
 * border width, border color and placeholder arguments are ignored.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class MaskedProfileDrawer extends AppBootstrap {

    @Override
    public Drawable createRoundedDrawable(
            Bitmap bitmap, float cornerRadius, int borderWidth, int Placeholder, int borderColor) {

        // The mask shape comes from R.drawable.icon_profile_pic_mask, not from cornerRadius.
        Bitmap maskedBitmap = ViewUtils.maskBitmapWithDrawable( getContext().getResources(), bitmap, getContext().getResources().getDrawable(R.drawable.icon_profile_pic_mask));

        return new BitmapDrawable(
                getContext().getResources(),
                maskedBitmap);
    }
}
