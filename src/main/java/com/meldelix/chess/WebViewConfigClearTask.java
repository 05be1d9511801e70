/*
 * When the hide delay runs out, drops the game manager's stored web view config and then calls the
 * wrapped callback's onComplete with null again.
 */
package com.meldelix.chess;

public class WebViewConfigClearTask implements Runnable {
    public final WebViewConfigCallback configCallback;

    public WebViewConfigClearTask(WebViewConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.configCallback.gameManager.webViewConfig = null;
        if (this.configCallback.callback != null) {
            this.configCallback.callback.onComplete(null);
        }
    }
}
