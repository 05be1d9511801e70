/*
 * Receives a web view config load and writes it into GameManager. Success stores the config, and
 * both paths clear webConfigLoading before notifying the optional listener. On success the
 * listener's onComplete gets null, not the config.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFWebViewConfig;

class WebViewConfigCallback2 implements ServiceCallback {

    final GameManager loader;
    final ServiceCallback listener;

    WebViewConfigCallback2(GameManager loader, ServiceCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void onComplete(Object data) {
        // Data that is not a WFWebViewConfig throws ClassCastException before the loading flag is
        // cleared.
        handleConfig((WFWebViewConfig)data);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        loader.webConfigLoading = false;
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    public void handleConfig(WFWebViewConfig config) {
        loader.webViewConfig = config;
        loader.webConfigLoading = false;
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
