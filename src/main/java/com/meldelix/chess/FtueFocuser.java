package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldelix.wfframework.R;

/**
 * Shows a full-screen popup that darkens everything except a focus rectangle around a view.
 * Completed taps inside that rectangle are forwarded to the window underneath, and the tap state
 * is kept in static fields.
 */
public class FtueFocuser {

    /**
     * Called once, after the overlay bitmap is drawn, with the focus rect's top and bottom and the
     * overlay layout's height and width.
     */
    public interface FocusCallback {
        public void onFocusReady(FrameLayout focusView, float top, float bottom, int height, int width);
    }

    /*
     * Creates a FTUE popup that focuses on a particular view with the given message. A boolean
     * param can be passed in to indicate whether or not the close button should be removed.
     */
    public static PopupWindow showFocusPopup(View pointToView, View containerView, RectF padding,
            int msgId, final FocusCallback callback, final boolean removeClose) {
        final View rootView = pointToView.getRootView();
        final Context context = AppContext.getInstance();

        // reset the tap status on popup
        tapPending = false;

        // A null padding is treated as zero on every side.
        if (padding == null) {
            padding = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
        // Get location of view in the window
        int[] location = new int[2];
        pointToView.getLocationInWindow(location);

        // Subtract status bar height if present
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and then no offset is applied.
        if (resourceId > 0) {
            int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            location[1] -= statusBarHeight;
        }

        // The rect runs from the target view's left and top edges to the container's right and
        // bottom edges. For example, a right edge at 1080 and a left edge at 40 give a width of
        // 1040. Padding is added to each edge as given, so a positive left value moves the left
        // edge right and a positive right value widens the rect.
        int viewWidth = containerView.getRight() - pointToView.getLeft();
        int viewHeight = containerView.getBottom() - pointToView.getTop();
        // define focus rect to make transparent
        final RectF focusRect = new RectF(padding.left + location[0], padding.top + location[1],
                padding.right + location[0] + viewWidth, padding.bottom + location[1] + viewHeight);

        // Need a FrameLayout to contain both the focus image and close button
        final FrameLayout layout = (FrameLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ftue_view_focuser,
                null);

        // Set the appropriate message text
        TextView tv = (com.meldelix.wfframework.ui.widget.TextView) layout.findViewById(R.id.ftue_text);
        // An id of 0 or less keeps the layout's default text.
        if (msgId > 0) {
            tv.setText(msgId);
        }

        // Display a popup window that covers the entire screen.
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable());
        popup.setTouchable(true);
        // Not focusable, so the window underneath keeps key focus while the overlay is up.
        popup.setFocusable(false);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);

        // Set a touch interceptor that "replays" touches inside the focus rect to the
        // underlying view, effectively bypassing the popup window.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the rect, and moves inside it, return false and are not
                // replayed.
                if (focusRect.contains(event.getX(), event.getY())) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // let move events pass through
                        return false;
                    }

                    // pass content touches to the real view
                    rootView.dispatchTouchEvent(event);

                    // intercept UP events when a touch starts within the content area
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // An UP only counts as a tap if its DOWN also landed inside the rect. An
                        // UP that lacks one is forwarded but records nothing.
                        setTouchActive(true);
                        return true;
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP && isTouchActive()) {
                        setTouchActive(false);
                        // Without a close button, a completed tap on the focus area is what
                        // dismisses the popup.
                        if (removeClose) {
                            popup.dismiss();
                        }
                        // Callers read this through consumePendingTap.
                        setPendingTap(true);
                        return true;
                    }
                }
                // allow all other touches to pass through
                return false;
            }
        });

        // set listener to handle close button clicks if the flag is not toggled.
        Button closeBtn = (com.meldelix.wfframework.ui.widget.Button) layout.findViewById(R.id.close_button);
        if (!removeClose) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    AnalyticsTracker.getAnalytics().logCount("flows", "ftue", "invite_flow", "done", "click", null, null, null, false);
                }
            });
        }
        else {
            // no popup close button
            closeBtn.setVisibility(View.GONE);
        }

        // The layout size is read here. If it is still 0 at this point, Bitmap.createBitmap throws
        // IllegalArgumentException.
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int w = layout.getWidth();
                int h = layout.getHeight();

                // overlay bitmap covering the whole layout
                Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bm);

                // fill the whole layout with a translucent black
                Paint backgroundPaint = new Paint();
                backgroundPaint.setStyle(Paint.Style.FILL);
                // Alpha 0xC0 is 192 of 255, about 75% opaque.
                backgroundPaint.setColor(0xC0000000);
                canvas.drawRect(0, 0, w, h, backgroundPaint);

                // punch out a transparent hole where the focus is
                Paint clearPaint = new Paint();
                clearPaint.setAntiAlias(true);
                // CLEAR makes the rect's pixels fully transparent, so the target shows through the
                // ImageView.
                clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRect(focusRect, clearPaint);

                ImageView focusImage = (ImageView) layout.findViewById(R.id.view_focus);
                focusImage.setImageBitmap(bm);
                if (callback != null) {
                    callback.onFocusReady(layout, focusRect.top, focusRect.bottom, h, w);
                }
            }
        });
        return popup;
    }

    /**
     * These fields are shared by all popups, and each showFocusPopup call resets tapPending.
     */
    public static boolean tapPending = false;
    public static boolean isTouchActive = false;

    /**
     * Returns true at most once per recorded tap, because reading the flag clears it.
     */
    public static boolean consumePendingTap() {
        boolean ret = tapPending;
        tapPending = false;
        return ret;
    }

    public static boolean isTouchActive() {
        return isTouchActive;
    }

    public static boolean setTouchActive(boolean value) {
        return (isTouchActive = value);
    }

    public static boolean setPendingTap(boolean value) {
        return (tapPending = value);
    }

}
