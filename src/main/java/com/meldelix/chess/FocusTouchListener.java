/*
 * Touch listener for the focus popup that forwards touches inside the focus bounds to the anchor
 * view and records a completed tap in shared FtueFocuser state. Touches outside the bounds, and
 * any move, return false and are not consumed.
 */
package com.meldelix.chess;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class FocusTouchListener implements View.OnTouchListener {
    final PopupWindow popup;
    final RectF bounds;
    final View anchorView;
    final boolean dismissOnTap;

    FocusTouchListener(RectF bounds, View anchorView, boolean dismissOnTap, PopupWindow popup) {
        this.bounds = bounds;
        this.anchorView = anchorView;
        this.dismissOnTap = dismissOnTap;
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Move events are never forwarded, even inside the bounds; other actions such as cancel
        // are forwarded but fall through to return false.
        if (this.bounds.contains(event.getX(), event.getY()) &&
            event.getAction() != MotionEvent.ACTION_MOVE) {
            this.anchorView.dispatchTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                FtueFocuser.setTouchActive(true);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP && FtueFocuser.isTouchActive()) {
                FtueFocuser.setTouchActive(false);
                if (this.dismissOnTap) {
                    this.popup.dismiss();
                }
                // Set even when the popup stays open, so callers can detect the tap through
                // consumePendingTap.
                FtueFocuser.setPendingTap(true);
                return true;
            }
        }

        return false;
    }
}
