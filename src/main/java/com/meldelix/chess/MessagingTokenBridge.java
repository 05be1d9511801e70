package com.meldelix.chess;

import android.webkit.JavascriptInterface;

public final class MessagingTokenBridge {
    /**
     * Stays true once set. Nothing here resets it.
     */
    public boolean tokenIssued = false;
    public MessagingTokenSource source;

    public MessagingTokenBridge(MessagingTokenSource source) {
        this.source = source;
    }

    // Hands the token out only once; later calls get an empty string
    @JavascriptInterface
    public final String getTokenForMessaging() {
        if (tokenIssued) {
            return "";
        } else {
            tokenIssued = true;
            return source.token;
        }
    }
}
