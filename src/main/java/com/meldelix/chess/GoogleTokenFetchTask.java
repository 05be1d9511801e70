/*
 * Fetches the Google auth token in doInBackground. In onPostExecute it either refreshes the user
 * session with that token through a GoogleUserCheckCallback or, when the token is null, logs and
 * sends the generic Google attach error to the listener.
 */
package com.meldelix.chess;

import com.meldelix.core.util.Log;

class GoogleTokenFetchTask extends BackgroundTask<Void, String> {
    GoogleTokenFetchTask(GoogleSignInCallback parent) {
        this.parent = parent;
    }

    final GoogleSignInCallback parent;

    @Override
    protected String doInBackground(Void... arg0) {
        return parent.tokenSource.fetchAuthToken(parent.context, parent.activity);
    }

    @Override
    protected void onPostExecute(String token) {
        if (token != null) {
            ManagerLocator.getSessionManager().refreshUserSession(parent.context, token, new GoogleUserCheckCallback(this), ThreadMode.BackgroundThreadCallbackToUI);
        } else {
            Log.e(UserManager.LOG_TAG, "google plus token failed to be fetched");
            parent.delegate.onMessage(parent.context.getString(R.string.error_message_google_attach_failed_unknown_error));
        }
    }
}
