/*
 * Static helpers for views: density conversion, background and alpha setters that pick an API by
 * platform version, text and email checks, deferring an action to the next layout pass, a pulsing
 * scale animation and masking a bitmap with a drawable. runOnMainThread reaches the UI thread
 * through ThreadUtils and ViewLayoutRunnable, then runOnGlobalLayout attaches a
 * OneShotLayoutListener so the action runs once on the following layout.
 */
package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ViewUtils {

    private static final String TAG = ViewUtils.class.getSimpleName();

    public static int dpToPx(Context context, int dp) {
        // The float result is truncated, not rounded: at density 1.5, 3dp gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.getResources().getDisplayMetrics()
        );
    }



    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable background) {
        // Before Jelly Bean only the older setBackgroundDrawable exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    @SuppressLint("NewApi")
    public static void setViewAlpha(View view, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setAlpha(alpha);
        } else {
            // ImageView takes an integer alpha from 0 to 255, so 0.5 becomes 127 after truncating
            // 127.5.
            if (view instanceof ImageView) {
                ((ImageView)view).setAlpha((int) (255.0f * alpha));

            } else {
                // Work-around for possible lack of PropertyAnimator support.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
                // A one-millisecond animation with fill-after leaves the view held at the
                // requested alpha.
                alphaAnimation.setDuration(1L);
                alphaAnimation.setFillAfter(true);
                view.startAnimation(alphaAnimation);
            }
        }
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // The whole input must match the platform email pattern, not just a part of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    @SuppressLint("NewApi")
    public static void setAlpha(View view, float alpha) {
        if (!isPreHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            if (view instanceof ImageView) {
                ((ImageView)view).setAlpha((int)(255 * alpha));
            } else {
                AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
                anim.setDuration(1);
                anim.setFillAfter(true);
                view.startAnimation( anim );
            }
        }
    }

    /**
     * null and empty text have no text.
     */
    public static boolean hasText(CharSequence text) {
        return text != null && text.length() > 0;
    }



    public static void runOnMainThread(View view, Runnable action) {
        // In both cases the action waits for the next global layout rather than running at once.
        if (ThreadUtils.isCallingOnUiThread()) {
            runOnGlobalLayout(view, action);
        } else {
            ThreadUtils.runOnUiThread(new ViewLayoutRunnable(view, action));
        }
    }

    public static void runWhenLaidOut(View view, Runnable action) {
        runOnMainThread(view, action);
    }

    static void runOnGlobalLayout(View view, Runnable action) {
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // On a dead observer nothing is registered and the action never runs.
        if (viewTreeObserver.isAlive()) {
            final OneShotLayoutListener listener =
                new OneShotLayoutListener(action, viewTreeObserver);
            viewTreeObserver.addOnGlobalLayoutListener(listener);
        }
    }


    public static Animation createDefaultPulse() {
        // Defaults: scale 0.75 and 3000 ms, giving 750 ms per shrink or grow.
        return createPulseAnimation(3000, .25f, 1.5f);
    }

    public static Animation createPulseAnimation(
        long duration,
        float contractionAmount,
        float contractionSpeed) {

        // contractionAmount is the fraction the view shrinks by: 0.25 scales to 0.75 on both axes,
        // about the view's centre.
        float scale = 1 - contractionAmount;
        final long halfDuration = duration / 2L;
        float startScale = 1f, endScale = scale;
        float startName = 1f, endName = scale;
        int pivotXType = Animation.RELATIVE_TO_SELF, pivotYType = Animation.RELATIVE_TO_SELF;
        float pivotXValue = .5f, pivotYValue = .5f;
        Animation animation = new ScaleAnimation(
            startScale, endScale,
            startName, endName,
            pivotXType, pivotXValue,
            pivotYType, pivotYValue
        );
        // Duration is halved twice, so each pass is a quarter of duration; REVERSE with infinite
        // repeats then alternates shrinking and growing.
        animation.setDuration(halfDuration/2);
        AccelerateInterpolator moveInter = new AccelerateInterpolator(contractionSpeed);
        animation.setInterpolator(moveInter);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }


    public static Bitmap maskBitmapWithDrawable(Resources res, Bitmap source, Drawable maskBitmap) {
        Bitmap scaledMaskBitmap = Bitmap.createBitmap(
            source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888
        );
        // The mask is drawn stretched to the source size so the two bitmaps line up pixel for
        // pixel.
        Canvas scaledMaskBitmapCanvas = new Canvas(scaledMaskBitmap);
        if (res != null) {
            // With resources given, a fresh drawable is drawn so setBounds leaves the caller's one
            // untouched; with null res the passed drawable's bounds change.
            maskBitmap = maskBitmap.getConstantState().newDrawable(res);
        }
        maskBitmap.setBounds(0, 0, source.getWidth(), source.getHeight());
        maskBitmap.draw(scaledMaskBitmapCanvas);
        Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn source only where the mask has alpha, scaled by that
        // alpha, so transparent mask areas end up transparent in a new bitmap.
        PorterDuffXfermode maskLayer = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        p2.setXfermode(maskLayer);
        Bitmap result = Bitmap.createBitmap(
            source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, 0F, 0F, p1);
        canvas.drawBitmap(scaledMaskBitmap, 0F, 0F, p2);
        return result;
    }

}
