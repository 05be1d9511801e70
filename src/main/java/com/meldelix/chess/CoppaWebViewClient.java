/*
 * Web view client for the Coppa terms fragment. Each finished page or load error reveals the
 * fragment's content, and an error also shows the fragment's load-error message.
 */
package com.meldelix.chess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.wfframework.ui.common.CoppaTermsOfServiceFragment;

public class CoppaWebViewClient extends WebViewClient {
    final CoppaTermsOfServiceFragment fragment;

    public CoppaWebViewClient(CoppaTermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        CoppaTermsOfServiceFragment.showContent(this.fragment);
        // On the first finished URL that contains "#", the flag is set and that URL is loaded once
        // more; every later finish skips this branch, because mLoaded stays true.
        if (!this.fragment.mLoaded && url.contains("#")) {
            this.fragment.mLoaded = true;
            this.fragment.mWebView.loadUrl(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        CoppaTermsOfServiceFragment.showContent(this.fragment);
        fragment.showLoadError();
    }
}
