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
public class DefaultHeaderTransformer extends PullToRefreshAttacher.HeaderTransformer {

    public ProgressBar headerProgressBar;

    public TextView headerTextView;
    public ViewGroup contentLayout;

    public CharSequence pullRefreshLabel;
    public CharSequence refreshingLabel;
    public CharSequence releaseLabel;

    public boolean useCustomProgressColor = false;

    // Tint colour applied to the progress drawables when useCustomProgressColor is set
    public int progressDrawableColor;
    public final Interpolator interpolator = new AccelerateInterpolator();

    /**
     * Fails fast below the SDK level from getMinimumApiLevel(), which is 14 unless overridden.
     */
    public DefaultHeaderTransformer() {
        final int minSdk = getMinimumApiLevel();
        if (Build.VERSION.SDK_INT < minSdk) {
            throw new IllegalStateException("This HeaderTransformer is designed to run on SDK " + minSdk
                    + "+. If using ActionBarSherlock or ActionBarCompat you should use the appropriate provided extra.");
        }
    }

    @Override
    public void onViewCreated(Activity activity, View headerView) {
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.ptr_progress);
        headerTextView = (TextView) headerView.findViewById(R.id.ptr_text);

        // Runs only after headerProgressBar is looked up, because the tint is applied to its drawables.
        applyProgressBarColor();

        pullRefreshLabel = activity.getString(R.string.pull_to_refresh_pull_label);
        refreshingLabel = activity.getString(R.string.pull_to_refresh_refreshing_label);
        releaseLabel = activity.getString(R.string.pull_to_refresh_release_label);

        contentLayout = (ViewGroup) headerView.findViewById(R.id.ptr_content);
        if (contentLayout != null) {
            // Makes the content exactly as tall as the theme's action bar.
            final ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            lp.height = this.getActionBarSize(activity);
            contentLayout.requestLayout();
        }

        final Drawable actionBarBg = getActionBarBackground(activity);

        if (actionBarBg != null) {
            // If the action bar background is translucent, show the opaque backing view behind the text
            if (actionBarBg.getOpacity() != PixelFormat.OPAQUE) {
                final View contentOverlayView = headerView.findViewById(R.id.ptr_text_opaque_bg);
                if (contentOverlayView != null) {
                    contentOverlayView.setVisibility(View.VISIBLE);
                }
            }
            // A null background from the theme leaves the label's own background unchanged.
            headerTextView.setBackgroundDrawable(actionBarBg);
        }

        Context context = headerView.getContext();
        final int titleTextStyle = getActionBarTitleStyle(context);
        // A style id of 0 means the theme sets no title style, and the label keeps its appearance.
        if (titleTextStyle != 0) {
            headerTextView.setTextAppearance(context, titleTextStyle);
        }

        onReset();
    }

    public final void applyProgressBarColor() {
        if (headerProgressBar != null) {
            if (useCustomProgressColor) {
                headerProgressBar.getProgressDrawable().setColorFilter(progressDrawableColor, PorterDuff.Mode.SRC_ATOP);
                headerProgressBar.getIndeterminateDrawable().setColorFilter(progressDrawableColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                headerProgressBar.getProgressDrawable().clearColorFilter();
                headerProgressBar.getIndeterminateDrawable().clearColorFilter();
            }
        }
    }

    @Override
    public void onPulled(float scrollProgress) {
        if (headerProgressBar != null) {
            headerProgressBar.setVisibility(View.VISIBLE);
            // Pulling speeds up towards the end: halfway through the pull fills a quarter, so 25
            // of a 100 max.
            float progress = interpolator.getInterpolation(scrollProgress);

            headerProgressBar.setProgress(Math.round(headerProgressBar.getMax() * progress));
        }
    }

    @Override
    public void onRefreshMinimized() {
        if (contentLayout != null) {
            contentLayout.startAnimation(AnimationUtils.loadAnimation(contentLayout.getContext(), R.anim.fade_out));
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefreshStarted() {
        if (headerTextView != null) {
            headerTextView.setText(refreshingLabel);
        }
        if (headerProgressBar != null) {
            headerProgressBar.setVisibility(View.VISIBLE);
            headerProgressBar.setIndeterminate(true);
        }
    }

    @Override
    public void onReleaseToRefresh() {
        if (headerTextView != null) {
            headerTextView.setText(releaseLabel);
        }
        if (headerProgressBar != null) {
            headerProgressBar.setProgress(headerProgressBar.getMax());
        }
    }

    @Override
    public void onReset() {
        if (headerProgressBar != null) {
            headerProgressBar.setVisibility(View.GONE);
            headerProgressBar.setProgress(0);
            headerProgressBar.setIndeterminate(false);
        }

        if (headerTextView != null) {
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(pullRefreshLabel);
        }

        if (contentLayout != null) {
            // Show the Header View
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public int getMinimumApiLevel() {
        return 14;
    }

    /**
     * Returns the action bar height in pixels, or 0 if the theme has none.
     */
    public int getActionBarSize(Context context) {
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
    public Drawable getActionBarBackground(Context context) {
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
    public int getActionBarTitleStyle(Context context) {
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
