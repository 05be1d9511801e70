/*
 * Runs on the UI thread and sets the loaded bitmap as the offer panel's background.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class BitmapSetRunnable implements Runnable {
    final BitmapLoadTask task;
    final Bitmap bitmap;

    BitmapSetRunnable(BitmapLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Only apply the bitmap if the holder still shows the same offer
        if (this.task.url.equals(this.task.holder.url)) {
            // The bitmap is wrapped with the context's resources so the drawable uses the screen's
            // density.
            BitmapDrawable drawable = new BitmapDrawable(this.task.adapter.context.getResources(), this.bitmap);
            ViewUtils.setBackground(this.task.holder.panel, drawable);
            // Redraws the list after the background changes.
            this.task.adapter.notifyDataSetChanged();
        }
    }
}
