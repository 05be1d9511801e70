/*
 * On each global layout pass, rescales the wrapped web view from its current width, passing along
 * whether the layout uses an image. A layout with no web view yet is skipped.
 */
package com.meldelix.chess;

import android.view.ViewTreeObserver;

import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;

public class ScaleOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WebviewWrapperRelativeLayout layout;

    public ScaleOnLayoutListener(WebviewWrapperRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        if(WebviewWrapperRelativeLayout.getWebViewOf(layout) != null) {
            WebviewWrapperRelativeLayout.getWebViewOf(layout).setScaleBasedOnWebViewWidth(WebviewWrapperRelativeLayout.getWebViewOf(layout).getWidth(), WebviewWrapperRelativeLayout.isUsingImageOf(layout));
        }
    }
}
