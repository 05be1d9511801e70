/*
 * Once the session has been expired, success posts the auth-failure toast to the UI thread;
 * failure does nothing.
 */
package com.meldelix.chess;

class OAuthRetryListener implements PairActionListener {
    final OAuthErrorCallback callback;

    OAuthRetryListener(OAuthErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOpen() {
        AuthFailureToast toast = new AuthFailureToast(this);
        ThreadUtils.runOnUiThread(toast);
    }

    @Override
    public void onClose() {
    }
}
