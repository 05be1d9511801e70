/*
 * Empties and shrinks the web view held by the owning layout, then tells that layout's URL handler
 * it has been cleared.
 */
package com.meldelix.chess;

import android.widget.RelativeLayout;

import com.meldelix.wfframework.ui.general.WebviewWrapperRelativeLayout;

class ClearWebviewRunnable implements Runnable {
    final WebviewAutoHideListener owner;

    ClearWebviewRunnable(WebviewAutoHideListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The handler is fetched before the view is torn down so that it can be notified once
        // clearing is finished.
        final ProgressListener urlHandler = WebviewWrapperRelativeLayout.getUrlHandlerOf(owner.layout);
        WebviewWrapperRelativeLayout.getWebViewOf(owner.layout).clearView();
        WebviewWrapperRelativeLayout.getWebViewOf(owner.layout).clearCache(true);
        WebviewWrapperRelativeLayout.getWebViewOf(owner.layout).freeMemory();
        // A 0 by 0 size takes the view out of the layout without removing it from the hierarchy.
        WebviewWrapperRelativeLayout.getWebViewOf(owner.layout).setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        urlHandler.onCleared();
    }
}
