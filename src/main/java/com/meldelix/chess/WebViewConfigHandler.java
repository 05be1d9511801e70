/*
 * Adapter for a web view config request. onSuccess gives the config object to the listener's
 * onComplete; handleResult delegates to handleConfigResult, whose body stores nothing. Each
 * listener call is skipped when no listener was given.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFWebViewConfig;

class WebViewConfigHandler extends ServiceCallbackBase<WFWebViewConfig, Object> {

    final GameManager loader;

    WebViewConfigHandler(GameManager loader, Context context, ServiceCallback listener) {
        super(context, listener);
        this.loader = loader;
    }

    @Override
    public void onSuccess(int requestId, WFWebViewConfig result){
        notifyConfig(requestId, result);
    }

    @Override
    public void handleResult(int requestId, WFWebViewConfig result){
        handleConfigResult(requestId, result);
    }

    public void handleConfigResult(int requestId, WFWebViewConfig result){
    }

    @Override
    public void onFailure(int requestId, ApiError code, String message) {
        if (callback != null) {
            // Failures pass a null error code with the server message, so listeners here must
            // accept a null code.
            callback.onError(null, message);
        }
    }

    public void notifyConfig(int requestId, WFWebViewConfig config) {
        if (callback != null) {
            callback.onComplete(config);
        }
    }
}
