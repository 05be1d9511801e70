/*
 * Draws a dimming overlay with a clear hole over a focus rectangle, puts it in the layout's focus
 * ImageView, then notifies the optional callback. It reads the layout's width and height when run,
 * so it must run after layout; before that both are zero and Bitmap.createBitmap throws.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class FocusOverlayDrawer implements Runnable {
    final FrameLayout layout;
    final FocusLayoutCallback callback;
    final RectF focusRect;
    final float top;
    final float bottom;

    FocusOverlayDrawer(FrameLayout layout, RectF focusRect, FocusLayoutCallback callback, float top, float bottom) {
        this.layout = layout;
        this.focusRect = focusRect;
        this.callback = callback;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // get final screen sizes
        final int width = this.layout.getWidth();
        final int height = this.layout.getHeight();

        // draw focused bounds onto image
        final Bitmap focus = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(focus);

        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // 0xC0000000 is black at alpha 0xC0 (192 of 255, about 75% opaque), filling the whole
        // bitmap.
        paint.setColor(0xC0000000);
        canvas.drawRect(0, 0, width, height, paint);

        final Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        // CLEAR sets the covered pixels to fully transparent, punching the focus rectangle out of
        // the dim layer so the content beneath shows through.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(this.focusRect, paint2);

        // set image onto view to put into effect!
        ImageView imgFocus = (ImageView)this.layout.findViewById(ViewIds2.view_focus);
        imgFocus.setImageBitmap(focus);

        // notify callback
        if (this.callback != null) {
            // The top and bottom given to the constructor pass through unchanged, with height
            // before width.
            this.callback.onLayoutReady(this.layout, this.top, this.bottom, height, width);
        }
    }
}
