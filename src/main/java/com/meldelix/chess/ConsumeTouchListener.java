/*
 * A touch listener that reports each touch as handled, so the view it is set on swallows touches
 * before they reach any other handling.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;

public class ConsumeTouchListener implements View.OnTouchListener {

    final WebviewWrapperRelativeLayout layout;
    public ConsumeTouchListener(WebviewWrapperRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Consume every touch
        return true;
    }
}
