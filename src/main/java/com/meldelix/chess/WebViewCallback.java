/*
 * GWFWebView delegate notified of finished page loads and of close requests.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.general.GWFWebView;

public interface WebViewCallback extends GWFWebView.Delegate {

   public void onPageFinished(long loadTimeMillis);

   public void onClose(GWFWebView webView);
}
