/*
 * Ties a GWFWebView's progress bar and delegate to WebView page events. The bar shows when a page
 * starts and hides when it finishes or fails. The delegate hears about finished loads and the
 * app:close URL, and finished pages may get injected JavaScript for extra-large screens or
 * legalese pages.
 */
package com.meldelix.chess;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.ui.general.GWFWebView;

public class GWFWebViewClient extends WebViewClient {

   final GWFWebView webView;

   public GWFWebViewClient(GWFWebView webView) {
      this.webView = webView;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Only the exact string app:close is intercepted; returning true keeps the WebView from
      // loading it. The close counts as handled even when no delegate is set. Any other URL
      // returns false and loads normally.
      Log.i(GWFWebView.TAG, "Loading url: " + url);
      // intercept special app urls
      if (url.equals("app:close")) {
         if (GWFWebView.getDelegateOf(this.webView) != null) {
            GWFWebView.getDelegateOf(this.webView).onClose(this.webView);
         }
         return true;
      }
      return false;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      GWFWebView.getProgressBarOf(this.webView).setVisibility(View.GONE);

      // The delegate receives the current wall-clock time in milliseconds, not a load duration.
      if (GWFWebView.getDelegateOf(this.webView) != null) {
         GWFWebView.getDelegateOf(this.webView).onPageFinished(System.currentTimeMillis());
      }

      // On extra large screens, force the page viewport to a fixed width and scale
      if ((this.webView.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
         view.loadUrl("javascript:document.getElementsByName('viewport')[0].setAttribute('content', 'width=320, initial-scale=2.0; maximum-scale=2.0; user-scalable=0;');");
      }

      if (GWFWebView.isLegaleseOf(this.webView)) {
         view.loadUrl("javascript:var element = document.getElementById('backButtonContainer').textContent='';document.getElementById('header2').getElementsByTagName('img')[0].style.margin='';");
      }

      // requestFocusFromTouch gives the WebView focus even while the device is in touch mode.
      view.requestFocusFromTouch();
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      GWFWebView.getProgressBarOf(this.webView).setVisibility(View.VISIBLE);

   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      GWFWebView.getProgressBarOf(this.webView).setVisibility(View.GONE);
   }

   @Override
   public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
      // Neither message is sent, so the form is never resubmitted; the outer GWFWebView goes back
      // one page instead.
      webView.goBack();
   }
}
