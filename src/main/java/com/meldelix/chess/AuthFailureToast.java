/*
 * Shows a long toast with the auth-failure text, using the context held by the retry listener's
 * error callback; OAuthRetryListener posts it to the UI thread.
 */
package com.meldelix.chess;

import android.widget.Toast;

class AuthFailureToast implements Runnable {
    final OAuthRetryListener retry;

    AuthFailureToast(OAuthRetryListener retry) {
        this.retry = retry;
    }

    @Override
    public void run() {
        Toast.makeText(this.retry.callback.context.getApplicationContext(), this.retry.callback.context.getString(StringResources.txt_facebook_auth_failure), Toast.LENGTH_LONG).show();
    }
}
