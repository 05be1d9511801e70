/*
 * Receives the web view config. On success it stores the config on the game manager, clears the
 * loading flag and may schedule a WebViewConfigClearTask. On error it clears the stored config.
 * Either way the wrapped callback, if there is one, is told, with null as the success value.
 */
package com.meldelix.chess;

import android.os.Handler;

import com.meldelix.wfframework.datamodel.WFWebViewConfig;

public class WebViewConfigCallback implements ResultCallback<WFWebViewConfig> {
    public final ResultCallback callback;
    public final GameManager gameManager;

    public WebViewConfigCallback(GameManager gameManager, ResultCallback callback) {
        this.gameManager = gameManager;
        this.callback = callback;
    }

    @Override
    public void onComplete(WFWebViewConfig data) {
        this.gameManager.webViewConfig = data;
        this.gameManager.userConfigLoading = false;
        String mHideAt = data.mHideAfter;
        // mHideAfter is a count of seconds. Null gives -1 and "0" gives 0, so neither starts a
        // timer. "30" clears the config after 30000 ms, and a non-numeric value makes parseLong
        // throw.
        Long hideDelay = mHideAt == null ? -1L : Long.parseLong(mHideAt);
        if (hideDelay.longValue() > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            new Handler().postDelayed(new WebViewConfigClearTask(this), hideDelay.longValue() * 1000);
        }
        if (this.callback != null) {
            this.callback.onComplete(null);
        }
    }

    @Override
    public void onError(ServiceErrorCode type, String errMessage) {
        this.gameManager.webViewConfig = null;
        this.gameManager.userConfigLoading = false;
        if (this.callback != null) {
            this.callback.onError(type, errMessage);
        }
    }
}
