package com.meldelix.chess;

import android.graphics.Bitmap;

/**
 * Extra bitmap processing before a {@link Bitmap} is displayed.
 */
public interface BitmapProcessor {
    /**
     * BitmapDisplayTask displays the returned bitmap, not the argument.
     */
    Bitmap process(Bitmap bitmap);
}
