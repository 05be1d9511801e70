/*
 * On click, reads the taxonomy dump as HTML and, if it is non-empty, hides the clicked view and
 * shows the dump in the given web view.
 */
package com.meldelix.chess;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.meldelix.wfframework.ui.debug.DebugActivity;

public class DebugWebViewClickListener implements View.OnClickListener {
    final DebugActivity activity;
    final WebView webView;

    public DebugWebViewClickListener(DebugActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onClick(View view) {
        String html = ServiceRegistry.getTaxonomy().readTaxonomyDump();
        // A null or empty dump leaves both views unchanged.
        if (!TextUtils.isEmpty(html)) {
            view.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Overview mode together with a wide viewport zooms the page out to fit the view's
            // width; the HTML is loaded with null base and history URLs.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }
}
