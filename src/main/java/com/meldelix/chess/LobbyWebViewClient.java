/*
 * Signals the end of a load in a GameLobbyWebView by calling its onCompleteCallback, if one is
 * set. This happens both when a page finishes and when loading fails, so the callback alone cannot
 * tell success from error.
 */
package com.meldelix.chess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.wfframework.ui.general.GameLobbyWebView;

public class LobbyWebViewClient extends WebViewClient {

   final GameLobbyWebView webView;

   public LobbyWebViewClient(GameLobbyWebView webView) {
      this.webView = webView;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (this.webView.onCompleteCallback != null) {
         this.webView.onCompleteCallback.onComplete();
      }
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      if (this.webView.onCompleteCallback != null) {
         this.webView.onCompleteCallback.onComplete();
      }
   }
}
