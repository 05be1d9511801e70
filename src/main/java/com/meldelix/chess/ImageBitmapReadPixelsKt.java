/*
 * Reads pixels from an ImageBitmap into an int buffer. Each set bit of defaultsMask swaps one
 * argument for its default: 2 and 4 zero startX and startY, 8 and 16 take the bitmap's width and
 * height, 32 zeroes the offset and 64 sets the stride to the width. A non-null marker is refused
 * with an exception.
 */
package com.meldelix.chess;

import androidx.compose.ui.graphics.ImageBitmap;

public final class ImageBitmapReadPixelsKt {

    public static void readPixels$default(ImageBitmap imageBitmap, int[] buffer, int startX, int startY, int width, int height, int bufferOffset, int stride, int defaultsMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: readPixels");
        }
        // The default stride follows the resolved width.
        if ((defaultsMask & 8) != 0) {
            width = imageBitmap.getWidth();
        }
        // For a 100 by 50 bitmap and mask 72, width becomes 100 and the stride takes that same
        // 100, while startX, startY, height and offset stay as passed.
        imageBitmap.readPixels(buffer, ((defaultsMask & 2) == 0 ? startX : 0), ((defaultsMask & 4) == 0 ? startY : 0), width, ((defaultsMask & 16) == 0 ? height : imageBitmap.getHeight()), ((defaultsMask & 32) == 0 ? bufferOffset : 0), ((defaultsMask & 64) == 0 ? stride : width));
    }
}
