/*
 * Web view client that tells the terms fragment loading has finished whenever a page finishes or
 * fails; on failure it also shows the fragment's load-error message.
 */
package com.meldelix.chess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelix.wfframework.ui.common.TermsOfServiceFragment;

public class TermsWebViewClient extends WebViewClient {
    final TermsOfServiceFragment fragment;

    public TermsWebViewClient(TermsOfServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        TermsOfServiceFragment.onLoadFinished(fragment);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Both paths call onLoadFinished, so the fragment gets the same signal whether the load
        // worked or not.
        TermsOfServiceFragment.onLoadFinished(fragment);
        fragment.showLoadError();
    }
}
