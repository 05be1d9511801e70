package com.meldelix.chess;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class ViewUtils {

    /**
     * null is invalid. Otherwise the whole string must match Android's email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * View.setAlpha exists only from Honeycomb on; the lint warning is suppressed because the call
     * is guarded.
     */
    @SuppressLint("NewApi")
    public static void setViewAlpha(View view, float alpha) {
        if (!isPreHoneycomb()) {
            view.setAlpha(alpha);
        } else {
            if (view instanceof ImageView) {
                ((ImageView)view).setAlpha((int)(255 * alpha));
            } else {
                // A 1 ms animation from alpha to alpha with fillAfter keeps that alpha after it
                // ends. It replaces any animation already running on the view.
                AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
                anim.setDuration(1);
                anim.setFillAfter(true);
                view.startAnimation( anim );
            }
        }
    }
}
