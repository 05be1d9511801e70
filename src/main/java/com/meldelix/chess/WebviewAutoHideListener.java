/*
 * Hides the wrapped web view some seconds after a page finishes loading, using the delay from the
 * layout's configuration.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;

public class WebviewAutoHideListener implements PageLoadListener {

    final WebviewWrapperRelativeLayout layout;

    public WebviewAutoHideListener(WebviewWrapperRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoaded() {
        // Note: this could very well be null
        final Long hideAfter = WebviewWrapperRelativeLayout.getConfigOf(layout).mHideAfter == null
                ? -1L
                : Long.parseLong(WebviewWrapperRelativeLayout.getConfigOf(layout).mHideAfter);
        // A missing value becomes -1, and it is skipped along with 0, so no hide is scheduled.
        if(hideAfter > 0L) {
            // The configured value is in seconds; for example, "5" posts the clear after 5000 ms.
            WebviewWrapperRelativeLayout.getWebViewOf(layout).postDelayed(new ClearWebviewRunnable(this), hideAfter * 1000L);
        }
    }
}
