package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header that shows a progress bar and a label and takes its height and background
 * from the action bar.
 */
public class a extends c.e {

    public ProgressBar a_6;

    public TextView a_7;
    public ViewGroup a_5;

    public CharSequence a_8;
    public CharSequence b;
    public CharSequence c;

    public boolean a_9 = false;

    // Tint colour applied to the progress drawables when a_9 is set
    public int a;
    public final Interpolator a_10 = new AccelerateInterpolator();

    /**
     * Fails fast below the SDK level from l(), which is 14 unless overridden.
     */
    public a() {
        final int minSdk = l();
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new IllegalStateException("This HeaderTransformer is designed to run on SDK " + minSdk
                    + "+. If using ActionBarSherlock or ActionBarCompat you should use the appropriate provided extra.");
        }
    }

    @Override
    public void f(Activity activity, View headerView) {
        a_6 = (ProgressBar) headerView.findViewById(R.id.ptr_progress);
        a_7 = (TextView) headerView.findViewById(R.id.ptr_text);

        // Runs only after a_6 is looked up, because the tint is applied to its drawables.
        h();

        a_8 = activity.getString(R.string.pull_to_refresh_pull_label);
        b = activity.getString(R.string.pull_to_refresh_refreshing_label);
        c = activity.getString(R.string.pull_to_refresh_release_label);

        a_5 = (ViewGroup) headerView.findViewById(R.id.ptr_content);
        if (a_5 != null) {
            // Makes the content exactly as tall as the theme's action bar.
            final ViewGroup.LayoutParams lp = a_5.getLayoutParams();
            lp.height = this.j(activity);
            a_5.requestLayout();
        }

        final Drawable actionBarBg = i(activity);

        if (actionBarBg != null) {
            // If the action bar background is translucent, show the opaque backing view behind the text
            if (actionBarBg.getOpacity() != PixelFormat.OPAQUE) {
                final View contentOverlayView = headerView.findViewById(R.id.ptr_text_opaque_bg);
                if (contentOverlayView != null) {
                    contentOverlayView.setVisibility(View.VISIBLE);
                }
            }
            // A null background from the theme leaves the label's own background unchanged.
            a_7.setBackgroundDrawable(actionBarBg);
        }

        Context context = headerView.getContext();
        final int titleTextStyle = k(context);
        // A style id of 0 means the theme sets no title style, and the label keeps its appearance.
        if (titleTextStyle != 0) {
            a_7.setTextAppearance(context, titleTextStyle);
        }

        e();
    }

    public final void h() {
        if (a_6 != null) {
            if (a_9) {
                a_6.getProgressDrawable().setColorFilter(a, PorterDuff.Mode.SRC_ATOP);
                a_6.getIndeterminateDrawable().setColorFilter(a, PorterDuff.Mode.SRC_ATOP);
            } else {
                a_6.getProgressDrawable().clearColorFilter();
                a_6.getIndeterminateDrawable().clearColorFilter();
            }
        }
    }

    @Override
    public void a(float scrollProgress) {
        if (a_6 != null) {
            a_6.setVisibility(View.VISIBLE);
            // Pulling speeds up towards the end: halfway through the pull fills a quarter, so 25
            // of a 100 max.
            float progress = a_10.getInterpolation(scrollProgress);

            a_6.setProgress(Math.round(a_6.getMax() * progress));
        }
    }

    @Override
    public void b() {
        if (a_5 != null) {
            a_5.startAnimation(AnimationUtils.loadAnimation(a_5.getContext(), R.anim.fade_out));
            a_5.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void c() {
        if (a_7 != null) {
            a_7.setText(b);
        }
        if (a_6 != null) {
            a_6.setVisibility(View.VISIBLE);
            a_6.setIndeterminate(true);
        }
    }

    @Override
    public void d() {
        if (a_7 != null) {
            a_7.setText(c);
        }
        if (a_6 != null) {
            a_6.setProgress(a_6.getMax());
        }
    }

    @Override
    public void e() {
        if (a_6 != null) {
            a_6.setVisibility(View.GONE);
            a_6.setProgress(0);
            a_6.setIndeterminate(false);
        }

        if (a_7 != null) {
            a_7.setVisibility(View.VISIBLE);
            a_7.setText(a_8);
        }

        if (a_5 != null) {
            // Show the Header View
            a_5.setVisibility(View.VISIBLE);
        }
    }

    public int l() {
        return 14;
    }

    /**
     * Returns the action bar height in pixels, or 0 if the theme has none.
     */
    public int j(Context context) {
        int result = 0;
        final int[] actionBarSizeAttr = new int[] { android.R.attr.actionBarSize };

        final TypedArray ta = context.getTheme().obtainStyledAttributes(actionBarSizeAttr);
        try {
            result = ta.getDimensionPixelSize(0, 0);
        } finally {
            ta.recycle();
        }
        return result;
    }

    /**
     * Reads the background of the theme's action bar style. This may be null.
     */
    public Drawable i(Context context) {
        final int[] attrs = new int[] { android.R.attr.background };
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarStyle, value, true);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(value.resourceId, attrs);

        try {
            return typedArray.getDrawable(0);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Returns the action bar title text style, or 0 if there is none.
     */
    public int k(Context context) {
        final int[] attrs = new int[] { android.R.attr.titleTextStyle };
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarStyle, value, true);

        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(value.resourceId, attrs);

        try {
            return typedArray.getResourceId(0, 0);
        } finally {
            typedArray.recycle();
        }
    }

}
