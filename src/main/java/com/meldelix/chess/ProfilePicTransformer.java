/*
 * Turns a loaded bitmap into a profile-picture drawable by masking it with the profile mask
 * drawable; the aspect ratio, available size and default resource arguments are not used.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meldelix.chess.googleplay.R;

public class ProfilePicTransformer extends BitmapTransformer {

    private static final String TAG = ProfilePicTransformer.class.getSimpleName();

    @Override
    public Drawable transform(Bitmap bitmap, float aspectRatio, int availableWidth, int availableHeight, int defaultResource) {
        return new BitmapDrawable(getContext().getResources(), ViewUtils.maskBitmapWithDrawable(getContext().getResources(), bitmap, getContext().getResources().getDrawable(R.drawable.icon_profile_pic_mask)));
    }
}
