package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how a profile image load goes: started, then failed, complete or cancelled.
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, ImageLoadFailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
