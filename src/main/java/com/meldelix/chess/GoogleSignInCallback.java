/*
 * Starts the Google attach after sign-in. Once signed in, it finishes the listener's status and
 * launches a GoogleTokenFetchTask, which reads this object's token source, context, activity and
 * listener. A failed sign-in with a nonzero code is logged and reported as the generic Google
 * attach error.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;

import com.meldelix.core.util.Log;

class GoogleSignInCallback implements SignInListener {
    GoogleSignInCallback(UserManager manager, StatusListener delegate,
            GooglePlusHelper tokenSource, Context context, Activity activity) {
        this.manager = manager;
        this.delegate = delegate;
        this.tokenSource = tokenSource;
        this.context = context;
        this.activity = activity;
    }

    final UserManager manager;
    final StatusListener delegate;
    final GooglePlusHelper tokenSource;
    final Context context;
    final Activity activity;

    @Override
    public void onSignedIn() {
        delegate.onFinish();
        new GoogleTokenFetchTask(this).execute();
    }

    @Override
    public void onSignInFailed(int errorCode) {
        // An error code of 0 is ignored and no message is sent.
        if (errorCode != 0) {
            Log.e(UserManager.LOG_TAG, "sign in failed, error code: " + errorCode);
            delegate.onMessage(context.getString(R.string.error_message_google_attach_failed_unknown_error));
        }
    }
}
