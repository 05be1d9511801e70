/*
 * Drawable that paints a bitmap clipped to a rounded rectangle, inset on all sides, through a
 * clamped bitmap shader. The constructor can scale the shader so the bitmap covers a destination
 * size. onBoundsChange recomputes the inset rectangle, and draw fills it with the shader paint.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {
    private final BitmapShader shader;
    private final Paint paint;
    private final float radius;
    private final int inset;
    private final RectF bounds = new RectF();

    public RoundedBitmapDrawable(Bitmap bitmap, float radius, int inset, int destWidth, int destHeight) {
        super();
        this.radius = radius;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // With no positive destination size, the bitmap is drawn at its own pixel size.
        if (destWidth > 0 && destHeight > 0) {
            // Scale the bitmap to cover the destination size
            Matrix matrix = new Matrix();
            float scaleWidth = (float) destWidth / bitmap.getWidth();
            float scaleHeight = (float) destHeight / bitmap.getHeight();
            // Taking the larger scale covers both dimensions and crops the other; a 100x50 bitmap
            // for 80x80 scales by max(0.8, 1.6) = 1.6 to 160x80.
            float scale = Math.max(scaleWidth, scaleHeight);
            matrix.postScale(scale,scale);
            shader.setLocalMatrix(matrix);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        this.inset = inset;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The rectangle uses only the bounds' size, not their left or top; an inset of 4 on
        // 100x100 bounds gives 4,4 to 96,96.
        this.bounds.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
